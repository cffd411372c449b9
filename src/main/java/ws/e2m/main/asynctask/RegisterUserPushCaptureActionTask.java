/*
 * Reports a push-notification action to the Capture endpoint in the background, with no progress
 * UI. The body carries the current user ID, the notification ID from params[0] and the current
 * event ID, with "0" used when there is no user or event. Any RefreshToken header is saved as the
 * new access token, and the reply is parsed into a ParseUser. onPostExecute shows the server
 * message only when the status code is blank, or shows the exception message when nothing was
 * parsed.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class RegisterUserPushCaptureActionTask extends AsyncTask<String, Void, ParseUser>
{
	Context mActivity;
	String exceptionMsg = null;
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	AppPreferences pref;
	String encKey;
	CompleteTask completeTask;

	public RegisterUserPushCaptureActionTask(Context context, String postLoginAccssToken, CompleteTask completeTask)
	{
		mActivity = context;
		this.completeTask = completeTask;
		encKey = EncryptionDecryption.RandomString(16);
		// The given token replaces the default only if it is non-blank after trimming.
		if(postLoginAccssToken!=null && postLoginAccssToken.trim().length()>0){
			postLoginAccessToken = postLoginAccssToken;
		}
		pref = new AppPreferences(mActivity);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected ParseUser doInBackground(String... params)
	{
		try {
			JSONObject requestObj = new JSONObject();
			if(UtilClass.getInstance().user!=null){
				requestObj.put("userID", UtilClass.getInstance().user.userID);
			}else{
				requestObj.put("userID", "0");
			}
			requestObj.put("notificationID", params[0]);
			if(UtilClass.getInstance().currentevents!=null){
				requestObj.put("eventID", UtilClass.getInstance().currentevents.eventID);
			}else{
				requestObj.put("eventID", "0");
			}
			requestObj.put("requestID", "default");
			httpManager.setRequestEntity(requestObj);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		String email ="";
		String eid="";
		if(UtilClass.getInstance().user!=null){
			email = UtilClass.getInstance().user!=null ? UtilClass.getInstance().user.email : "";
		}
		if(UtilClass.getInstance().currentevents != null){
			eid = UtilClass.getInstance().currentevents.eventID;
		}
		httpManager.setCustomHeader(UtilClass.getInstance().getCustomHeader(mActivity, encKey, pref,email,eid, postLoginAccessToken));

		String response = null;
		ParseUser parser = null;
		try {
			response = httpManager.sendHttpRequest("/E2MService.svc/Capture",1);
			// Only a non-empty response is parsed; otherwise parser stays null, and exceptionMsg
			// is set only if a CS_Exception was thrown.
			if(response!=null && response.length()>0){
				parser = new ParseUser();
				String responseToken = httpManager.getResponseHeader().get("AccessToken");
				String refreshToken = httpManager.getResponseHeader().get("RefreshToken");
				if (null != refreshToken && !refreshToken.isEmpty()) {
					pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(),
							refreshToken);
				}
				parser.doParse(response,"abcd" ,"abcd");
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseUser result)
	{
		// The Context must be an Activity, since it is cast here before the lifecycle checks.
		if(mActivity==null || ((Activity)mActivity).isDestroyed() || ((Activity)mActivity).isFinishing() ) return;
		if(result != null){
			// A non-blank status code means nothing is shown; the message is shown only when the
			// status is null or blank and a message is present.
			if((result.statusCode == null || result.statusCode.trim().length()<=0) && result.message!=null && result.message.length()>0){
				Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
			}
		}
		else if(exceptionMsg!=null && exceptionMsg.length()>0)
		{
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}
}
