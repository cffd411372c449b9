/*
 * Logs a user in on a background thread. doInBackground encrypts the three credential strings with
 * a key made for this task, builds the JSON body and a custom header from that same key, and posts
 * both to the PIN validation endpoint through HttpManager. A non-empty reply is parsed into
 * ParseUser, and any returned JWT is saved in AppPreferences. onPostExecute then passes a result
 * that has a status code to the CompleteTask callback, or shows a toast with the server message or
 * the caught exception text. exceptionMsg carries a failure from the background thread to the UI
 * thread.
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
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UserLoginTask extends AsyncTask<String, Void, ParseUser> {
    Activity mActivity;
    CompleteTask processTask;
    String exceptionMsg=null;
    AppPreferences pref;
    HttpManager httpManager = new HttpManager();
    /**
     * One 16-character key encrypts every field and is also given to getCustomHeader, so body and
     * header always share it; an AsyncTask runs only once, so each login gets a fresh key.
     */
    String encKey = EncryptionDecryption.RandomString(16);


    public UserLoginTask(Activity mActivity, CompleteTask processTask)
    {
        this.mActivity=mActivity;
        this.processTask=processTask;
        pref=new AppPreferences(mActivity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ParseUser doInBackground(String... params) {
        try {
            JSONObject jsonRequestObj=new JSONObject();

            jsonRequestObj.put("UserID", EncryptionDecryption.encryptString(params[0],encKey));
            jsonRequestObj.put("pin", EncryptionDecryption.encryptString(params[1],encKey));
            jsonRequestObj.put("LoginType", EncryptionDecryption.encryptString(params[2],encKey));

            jsonRequestObj.put("requestID", "default");
            httpManager.setRequestEntity(jsonRequestObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String customHeader= UtilClass.getInstance().getCustomHeader(mActivity,encKey,pref,params[3],"","HEADER_SECRET_KEY");
        httpManager.setCustomHeader(customHeader);

        ParseUser userData=null;
        try {
            // request method 1 is POST
            String jsonResp=httpManager.sendHttpRequest("/E2MService.svc/PINValidation", 1);
            if (jsonResp!=null&&jsonResp.length()>0){
                userData=new ParseUser();
                // The AccessToken response header is handed to doParse with the body, which is
                // where jwtToken comes from.
                userData.doParse(jsonResp,"Default",httpManager.getResponseHeader().get("AccessToken"));
                // The token is stored only when a user was parsed and the token is non-empty, so a
                // failed login never overwrites a saved token with an empty one.
                if (userData.user!=null&&userData.jwtToken!=null&&userData.jwtToken.length()>0)
                {
                    pref.SavePreferences(AppPreferences.Storage.JWT_TOKEN.name(),userData.jwtToken);
                }
            }
        } catch (CS_Exception e) {
            // userData stays null here, so onPostExecute takes the exception branch and shows this
            // message on the UI thread.
            this.exceptionMsg=e.getMessage();
            e.printStackTrace();
        }
        return userData;
    }

    @Override
    protected void onPostExecute(ParseUser userData) {
        if(userData!=null){
            // A non-blank statusCode decides whether the callback runs; otherwise only a toast
            // appears. An empty reply with no exception gives null data and no exception message,
            // so nothing at all is shown or called back.
            if (userData.statusCode!=null&&userData.statusCode.trim().length()>0) {
                if(this.processTask!=null)
                    this.processTask.completeTask(userData);

            }else{
                if (userData.message!=null&&userData.message.length()>0){
                    Toast.makeText(mActivity,userData.message, Toast.LENGTH_LONG).show();
                }
            }
        }else{
            if (this.exceptionMsg!=null&&this.exceptionMsg.length()>0){
                Toast.makeText(mActivity,this.exceptionMsg,Toast.LENGTH_LONG).show();
            }
        }
    }
}
