/*
 * Posts a bookmark toggle request on a background thread and hands the parsed status to a
 * CompleteTask on the main thread. The request carries custom headers built from the token, a
 * per-task random key and the user's email. A RefreshToken response header replaces the stored
 * access token. Failures surface only as a toast of the exception message.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Toggles a bookmark on the service. Params: eventID, userID, instanceID, entityID. The callback
 * gets a ParseBookmarkNew whose statusCode is "1" when the bookmark was added and "2" when removed.
 */
public class BookmarkNew_Task extends AsyncTask<String, Void, ParseBookmarkNew>
{
	Activity mActivity;
	String exceptionMsg = null;
	/**
	 * This fixed default is used whenever the constructor gets a null or blank token.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	AppPreferences pref;
	/**
	 * A new random 16-character key is made for each task instance and passed into the custom
	 * header.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	CompleteTask processTask;

	public BookmarkNew_Task(Activity context, String postLoginAccssToken, CompleteTask processTask)
	{
		mActivity = context;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(postLoginAccssToken)){
			postLoginAccessToken = postLoginAccssToken;
		}
		pref = new AppPreferences(context);
	}

	@Override
	protected ParseBookmarkNew doInBackground(String... params)
	{
		try{
			JSONObject requestObj = new JSONObject();
			// params must hold at least four values in the order eventID, userID, instanceID,
			// entityID, or indexing fails.
			requestObj.put("eventID", params[0]);
			requestObj.put("userID", params[1]);
			requestObj.put("instanceID", params[2]);
			requestObj.put("entityID", params[3]);
			requestObj.put("requestID", "default");
			httpManager.setRequestEntity(requestObj);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// With no signed-in user the header gets an empty email.
		String email = UtilClass.getInstance().user != null ? UtilClass.getInstance().user.email : "";
		httpManager.setCustomHeader(UtilClass.getInstance().getCustomHeader(mActivity, encKey, pref, email, params[0], postLoginAccessToken));

		ParseBookmarkNew parser = null;
		try {
			String response = httpManager.sendHttpRequest("/E2MService.svc/BookmarkToggle",1);
			if(!UtilClass.isNullOrBlank(response)){
				// A non-blank RefreshToken is stored before parsing, so later requests use it even
				// if the body then fails to parse.
				String authToken = httpManager.getResponseHeader().get("RefreshToken");
				if(!UtilClass.isNullOrBlank(authToken)){
					pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), authToken);
				}
				JSONObject root = new JSONObject(response);
				parser = new ParseBookmarkNew();
				// optString yields "" for a missing field, so a body without StatusCode gives a
				// parser with a blank status.
				parser.statusCode = root.optString("StatusCode");
				parser.message = root.optString("Message");
			}
		} catch (CS_Exception | JSONException e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		// The result is null when the response is blank or an exception occurred; the callback is
		// then skipped.
		return parser;
	}

	@Override
	protected void onPostExecute(ParseBookmarkNew result)
	{
		// Nothing runs once the activity is finishing or destroyed. A blank response with no
		// exception shows no toast and does not call the callback.
		if(mActivity==null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
		if(result != null){
			if(processTask!=null)
				processTask.completeTask(result);
		}else if(!UtilClass.isNullOrBlank(exceptionMsg)){
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}
}
