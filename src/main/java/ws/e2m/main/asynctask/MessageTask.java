/*
 * Fetches the message list for one event and receiver from the MessageList endpoint, mirrors it
 * into the local database, then notifies a ProcessTask on the UI thread. onPreExecute can show a
 * blocking dialog. doInBackground builds the JSON body and custom headers, sends the request,
 * stores any RefreshToken header as the new access token, parses the reply, deletes the listed
 * senders' rows, inserts the returned messages and records the last-modified time. onPostExecute
 * dismisses the dialog, shows any captured error when nothing was parsed, and calls completeTask.
 * Only params[1] (event ID) and params[2] (receiver ID) are read.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseMsgList;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MessageTask extends AsyncTask<String, Void, ParseMsgList>
{
	ProgressDialog progDialog;
	Activity mActivity;
	String exceptionMsg = null;
	boolean isLoaderEnable =false;
	AppPreferences pref;
	/**
	 * Kept unless the constructor receives a non-blank token.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	ProcessTask processTask;
	String encKey;
	DataBaseHandler dataBaseHandler;

	public MessageTask(Activity context, String postLoginAccssToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable)
	{
		mActivity = context;
		this.isLoaderEnable = isLoaderEnable;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(postLoginAccssToken)){
			postLoginAccessToken = postLoginAccssToken;
		}
		pref = new AppPreferences(context);
		// One random 16-character key per task, passed to the header builder for this request.
		encKey = EncryptionDecryption.RandomString(16);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(isLoaderEnable){
			progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	protected ParseMsgList doInBackground(String... params)
	{
		try{
			JSONObject requestObj = new JSONObject();
			requestObj.put("eventID", params[1]);
			requestObj.put("receiverID", params[2]);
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
		ParseMsgList parser = null;
		try {
			response = httpManager.sendHttpRequest("/E2MService.svc/MessageList",1);
			// Database work runs only on a non-blank response; a CS_Exception leaves parser null
			// so onPostExecute can show exceptionMsg.
			if(!UtilClass.isNullOrBlank(response)){
				String authToken = httpManager.getResponseHeader().get("RefreshToken");
				if(null != authToken && !authToken.isEmpty()){
					pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), authToken);
				}
				parser = new ParseMsgList();
				parser.doParse(response,params[1],params[2],"Default");
				dataBaseHandler.open();
				if(!UtilClass.isNullOrBlank(parser.deleted)){
					// deleted holds comma-separated sender IDs; toSqlList quotes each one, so "12,
					// 15" becomes '12','15'.
					String query  = "DELETE FROM MsgList WHERE EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))+" AND SenderID IN ("+toSqlList(parser.deleted)+")";
					System.out.println("------DELETED-"+query);
					dataBaseHandler.ExecuteRequest(query);
				}
				if(parser.msgList!=null)
					for(MessageList list:parser.msgList){
						dataBaseHandler.insertMessage(list);
					}
				// The timestamp is stored under the "MESSAGE" key for this event only when the
				// reply carries one.
				if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
					dataBaseHandler.insertLastUpdateTime("MESSAGE", parser.lastModifiedDate, parser.eventID,null);
				}
				dataBaseHandler.close();
			}
		} catch (CS_Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseMsgList result)
	{
		// If the activity is gone, the dialog is left alone and completeTask is not called.
		if(mActivity==null || mActivity.isDestroyed() || mActivity.isFinishing() ) return;
		if(progDialog!=null && progDialog.isShowing())
			progDialog.dismiss();

		if(result == null)
		{
			if(!UtilClass.isNullOrBlank(exceptionMsg))
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
		
		// Runs on both success and failure, so callers must handle an empty result.
		if(processTask!=null)
			processTask.completeTask();
	}

	/**
	 * Splits on commas, trims each piece, drops empty ones and escapes the rest with
	 * sqlEscapeString; " 7,,8 " gives '7','8', and input of only commas gives an empty string.
	 */
	private static String toSqlList(String values)
	{
		StringBuilder sb = new StringBuilder();
		for(String value : values.split(",")){
			String item = value.trim();
			if(item.isEmpty()) continue;
			if(sb.length()>0) sb.append(',');
			sb.append(DatabaseUtils.sqlEscapeString(item));
		}
		return sb.toString();
	}
}
