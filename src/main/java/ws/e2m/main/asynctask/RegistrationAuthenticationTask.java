/*
 * Signs up a new user through the SignUpWithAllEvents endpoint while a blocking progress dialog is
 * shown. params[0] through params[10] are first name, last name, email, password, social network
 * type and key, company, designation, mobile, description and picture URL. Each is encrypted with
 * a per-task random key. The header uses the email from params[2], no preferences, an empty event
 * ID and the default token. onPostExecute passes the result to the callback only when a user was
 * parsed and a status code is present; otherwise it toasts the server message or the exception
 * message.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.util.UtilClass;

public class RegistrationAuthenticationTask extends AsyncTask<String, Void, ParseRegistration>
{
	Activity mActivity;
	ProgressDialog progDialog;
	HttpManager httpManager = new HttpManager();
	CompleteTask processTask;
	String exceptionMsg = null;
	String encKey;

	public RegistrationAuthenticationTask(Activity context, CompleteTask processTask)
	{
		mActivity = context;
		// Created once per task; the same key encrypts every field and is passed to the header
		// builder.
		encKey = EncryptionDecryption.RandomString(16);
		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected ParseRegistration doInBackground(String... params)
	{
		try{
			JSONObject requestObj = new JSONObject();
			requestObj.put("FirstName", EncryptionDecryption.encryptString(params[0],encKey));
			requestObj.put("LastName", EncryptionDecryption.encryptString(params[1],encKey));
			requestObj.put("EmailID", EncryptionDecryption.encryptString(params[2],encKey));
			requestObj.put("Password", EncryptionDecryption.encryptString(params[3],encKey));
			requestObj.put("socialNetworkingType", EncryptionDecryption.encryptString(params[4],encKey));
			requestObj.put("socialNetworkingKey", EncryptionDecryption.encryptString(params[5],encKey));

			requestObj.put("CompanyName", EncryptionDecryption.encryptString(params[6],encKey));
			requestObj.put("Designation", EncryptionDecryption.encryptString(params[7],encKey));
			requestObj.put("MobileNumber", EncryptionDecryption.encryptString(params[8],encKey));
			// The JSON key is spelled exactly as it stands; changing it changes the field name
			// sent.
			requestObj.put("Desciption", EncryptionDecryption.encryptString(params[9],encKey));
			requestObj.put("PictureURL", EncryptionDecryption.encryptString(params[10],encKey));

			requestObj.put("requestID", "default");
			httpManager.setRequestEntity(requestObj);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		httpManager.setCustomHeader(UtilClass.getInstance().getCustomHeader(mActivity, encKey, null,params[2],"","ACCESS_TOKEN_PLACEHOLDER"));
		String response = null;
		ParseRegistration parser = null;
		try {
			response = httpManager.sendHttpRequest("/E2MService.svc/SignUpWithAllEvents",1);
			if(response!=null && response.length()>0){
				parser = new ParseRegistration();
				parser.doParse(response,"Default");
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseRegistration result)
	{
		// Dismisses the dialog only while the activity is alive, but the result handling below
		// runs either way.
		if(progDialog!=null && progDialog.isShowing() && !mActivity.isDestroyed() && !mActivity.isFinishing())
			progDialog.dismiss();

		if(result!=null){

			if(result.user!=null){
				// Both a parsed user and a non-blank status code are needed for the callback; with
				// a user but a blank status, only a non-empty message is shown.
				if(result.statusCode != null && result.statusCode.trim().length()>0){
					if(processTask!=null)
						processTask.completeTask(result);
				}
				else if(result.message!=null && result.message.length()>0){
					Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
				}
			}else {
				// When no user was parsed, the server message is toasted without checking whether
				// it is empty.
				Toast.makeText(mActivity, result.message, Toast.LENGTH_LONG).show();
			}
		}else if(exceptionMsg!=null && exceptionMsg.length()>0)
		{
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}
}
