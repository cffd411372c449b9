/*
 * Logs the current user out through the LogOut endpoint and, when the server reports success,
 * clears local login state and social sessions. The constructor takes the activity and shared
 * preferences only from MainHome_Activity or EventListActivity. doInBackground encrypts the user
 * ID and push registration ID with a per-call random key, sends the request, saves any refresh
 * token and parses the reply. On status "1" it removes the JWT token, sends analytics events, and
 * logs out of Facebook, Twitter or Yammer as the current event's share flags allow. onPostExecute
 * dismisses the dialog and either hands the parsed result to the CompleteTask or toasts the error.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.social.YammerPreference;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PostLogOutTask extends AsyncTask<String, String, ParseLogOut>
{
	ParseLogOut parser;
	ProgressDialog progDialog;
	Activity activity;
	Context context;
	String exceptionMsg = null;
	AppPreferences pref;
	/**
	 * Replaced by the constructor argument when that is not null or blank.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	CompleteTask processTask;
	String userID;

	public PostLogOutTask(Context context, String postLoginAccssToken, String userID, CompleteTask processTask)
	{
		super();
		this.context = context;
		this.userID = userID;
		// For any other Context type, activity and pref stay null, so onPostExecute returns at
		// once and the callback never runs.
		if(context instanceof MainHome_Activity){
			activity = (MainHome_Activity) context;
			pref = ((MainHome_Activity) activity).pref;
		}else  if(context instanceof EventListActivity){
			activity = (EventListActivity) context;
			pref = ((EventListActivity) activity).pref;
		}
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(postLoginAccssToken)){
			postLoginAccessToken = postLoginAccssToken;
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Any dialog still showing from this instance is dismissed before the reference is
		// replaced.
		if(progDialog!=null && progDialog.isShowing())
			progDialog.dismiss();
		progDialog = new ProgressDialog(context,R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		if(progDialog!=null && progDialog.isShowing()){
		}
	}

	@Override
	protected void onPostExecute(ParseLogOut result)
	{
		// Returns before dismissing the dialog when the activity is gone.
		if(activity == null || activity.isDestroyed() || activity.isFinishing()) return;
		if(progDialog!=null && progDialog.isShowing())
			progDialog.dismiss();

		// StatusCode is not checked here, so a parsed reply with a status other than "1" still
		// reaches completeTask.
		if(result!= null){
			if(processTask!=null)
				processTask.completeTask(result);
		}else {
			if(!UtilClass.isNullOrBlank(exceptionMsg))
				Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected ParseLogOut doInBackground(String... params)
	{
		HttpManager httpManager;
		// The key encrypts userID and udid, and is itself encrypted with the string "default" as
		// the key to form requestID.
		String encKey = EncryptionDecryption.RandomString(16);
		String response = null;
		try {
			httpManager = new HttpManager();
			try{
				JSONObject requestObj = new JSONObject();
				requestObj.put("userID", EncryptionDecryption.encryptString(userID,encKey));
				String registrationId = UtilClass.getRegistrationId(context);
				// The encrypted registration ID is lowercased before it is sent.
				requestObj.put("udid", EncryptionDecryption.encryptString(registrationId,encKey).toLowerCase());
				System.out.println("udid:"+EncryptionDecryption.encryptString(registrationId,encKey).toLowerCase());
				requestObj.put("requestID", EncryptionDecryption.encryptString(encKey,"default"));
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
			httpManager.setCustomHeader(UtilClass.getInstance().getCustomHeader(context, encKey, pref,email,eid,postLoginAccessToken));
			try {
				response = httpManager.sendHttpRequest("/E2MService.svc/LogOut",1);
				if(!UtilClass.isNullOrBlank(response)){	
					String refreshToken = httpManager.getResponseHeader().get("RefreshToken");
					if(null != refreshToken && !refreshToken.isEmpty()){
						pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), refreshToken);
					}
					parser = new ParseLogOut();
					parser.doParseLogout(response);
					// Only status "1" triggers local cleanup; other values are still returned to
					// the caller unchanged.
					if(parser.StatusCode.equalsIgnoreCase("1")){
						if(pref != null){
							pref.removePreferences(AppPreferences.Storage.JWT_TOKEN.name());
						}

						// Two analytics events are sent: one with the user's full name under "Log
						// Out" and one with the user ID under "MyProfile_Fragment".
						if(context instanceof MainHome_Activity){
							if(context instanceof MainHome_Activity)
								MyApplication.setGATracking((MainHome_Activity) context, "User Logout", ((MainHome_Activity) context).util.user.firstName+" "+((MainHome_Activity) context).util.user.lastName, "Log Out", null);
							else
								MyApplication.setGATracking((EventListActivity) context, "User Logout", ((EventListActivity) context).util.user.firstName+" "+((EventListActivity) context).util.user.lastName, "Log Out", null);
							if(context instanceof MainHome_Activity)
								MyApplication.setGATracking((MainHome_Activity) context, "User Logout", ((MainHome_Activity) context).util.user.userID, "MyProfile_Fragment", null);
							else
								MyApplication.setGATracking((EventListActivity) context, "User Logout", ((EventListActivity) context).util.user.userID, "MyProfile_Fragment", null);

							// The beacon manager is disconnected only when the device reports
							// Bluetooth support.
							if(((MainHome_Activity)context).beaconManager.hasBluetooth())
								((MainHome_Activity)context).beaconManager.disconnect();

							((MainHome_Activity)context).shutDownUpdateService();
							// Each share flag is compared case-insensitively with "true", and each
							// social logout runs independently of the others.
							if(((MainHome_Activity)context).util.currentevents.IsFacebookShareEnable.equalsIgnoreCase("true")){
								logoutFB();
							}
							if(((MainHome_Activity)context).util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")){
								logoutTwitter();
							}
							if(((MainHome_Activity)context).util.currentevents.IsYammerShareEnable.equalsIgnoreCase("true")){
								logoutYammer();
							}

						}else if(context instanceof EventListActivity){
							if(context instanceof MainHome_Activity)
								MyApplication.setGATracking((MainHome_Activity) context, "User Logout", ((MainHome_Activity) context).util.user.firstName+" "+((MainHome_Activity) context).util.user.lastName, "Log Out", null);
							else
								MyApplication.setGATracking((EventListActivity) context, "User Logout", ((EventListActivity) context).util.user.firstName+" "+((EventListActivity) context).util.user.lastName, "Log Out", null);

							if(context instanceof MainHome_Activity)
								MyApplication.setGATracking((MainHome_Activity) context, "User Logout", ((MainHome_Activity) context).util.user.userID, "MyProfile_Fragment", null);
							else
								MyApplication.setGATracking((EventListActivity) context, "User Logout", ((EventListActivity) context).util.user.userID, "MyProfile_Fragment", null);
							// The event list screen may have no current event; in that case no
							// social logout runs.
							if(((EventListActivity)context).util.currentevents != null){
								if(((EventListActivity)context).util.currentevents.IsFacebookShareEnable.equalsIgnoreCase("true")){
									logoutFB();
								}
								if(((EventListActivity)context).util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")){
									logoutTwitter();
								}
								if(((EventListActivity)context).util.currentevents.IsYammerShareEnable.equalsIgnoreCase("true")){
									logoutYammer();
								}
							}
						}
					}
				}
			} catch (CS_Exception e) {
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		} catch (Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}
	/**
	 * Closes the active Facebook session. If there is none, it opens the cached one without login
	 * UI and closes that instead. It then clears the active session and blanks the stored token
	 * and expiry. Requires context to be an Activity because of the cast.
	 */
	public void logoutFB(){
		Session session = Session.getActiveSession();
		if(session != null){
			session.closeAndClearTokenInformation();
		}else{
			session = Session.openActiveSession((Activity)context, false, null);
			if(session != null){
				session.closeAndClearTokenInformation();
			}
		}
		Session.setActiveSession(null);
		pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name(),"");
		pref.SavePreferences(AppPreferences.Storage.FACKBOOK_ACCESS_EXPIRES.name(),"");
	}

	public void logoutTwitter(){
		// Removes WebView session cookies after the sync manager is initialised.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance(); 
		cookieManager.removeSessionCookie();
		// Builds a Twitter client from the consumer credentials in resources, clears its access
		// token and shuts it down; both branches read the same resources.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		if(context instanceof MainHome_Activity){
			cb.setOAuthConsumerKey(context.getResources().getString(R.string.twitter_consumer_key));
			cb.setOAuthConsumerSecret(context.getResources().getString(R.string.twitter_consumer_secret));
		}else if(context instanceof EventListActivity){
			cb.setOAuthConsumerKey(context.getResources().getString(R.string.twitter_consumer_key));
			cb.setOAuthConsumerSecret(context.getResources().getString(R.string.twitter_consumer_secret));
		}
		Configuration configuration = cb.build();
		Twitter twitter = new TwitterFactory(configuration).getInstance();
		twitter.setOAuthAccessToken(null);
		twitter.shutdown();
		// The stored OAuth token, secret and user name are removed, and the logged-in flag is
		// saved as "false".
		pref.removePreferences("oauth_token");
		pref.removePreferences("oauth_token_secret");
		pref.SavePreferences("is_twitter_loggedin", "false");
		pref.removePreferences("twitter_user_name");
	}
	public void logoutYammer(){
		// The cached Yammer token is overwritten with an empty string.
		YammerPreference.CachingToken(context, "");
	}
}
