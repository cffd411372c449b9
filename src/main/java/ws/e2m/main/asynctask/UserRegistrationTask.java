/*
 * Registers a new user on a background thread, following the login task's flow. doInBackground
 * encrypts the profile fields with a per-task random key, fills absent optional fields with empty
 * strings, sets a custom header built from the same key, and posts to the sign-up endpoint through
 * HttpManager. A non-empty reply is parsed into ParseUserRegistration. onPostExecute dismisses any
 * showing progress dialog while the activity is alive, then calls the CompleteTask callback when a
 * status code is present, or toasts the server message or the caught exception text.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseUserRegistration;
import ws.e2m.main.util.UtilClass;

public class UserRegistrationTask extends AsyncTask<String, Void, ParseUserRegistration> {
    Activity mActivity;
    String exceptionMsg = null;
    CompleteTask processTask;
    ProgressDialog progDialog;
    HttpManager httpManager = new HttpManager();
    /**
     * Shared by every encryptString call and by getCustomHeader, so the body and header are always
     * built from one key.
     */
    String encKey=EncryptionDecryption.RandomString(16);

    public UserRegistrationTask(Activity mActivity, CompleteTask processTask) {
        this.mActivity = mActivity;
        this.processTask = processTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected ParseUserRegistration doInBackground(String... params) {

        try {
            JSONObject jsonRequestObj = new JSONObject();

            jsonRequestObj.put("FirstName", EncryptionDecryption.encryptString(params[0],encKey));
            jsonRequestObj.put("LastName", EncryptionDecryption.encryptString(params[1],encKey));
            jsonRequestObj.put("EmailID",  EncryptionDecryption.encryptString(params[2],encKey));
            jsonRequestObj.put("EventCode",  EncryptionDecryption.encryptString(params[3],encKey));
            EncryptionDecryption.encryptString(params[3],encKey);
            jsonRequestObj.put("socialNetworkingType", EncryptionDecryption.encryptString(params[4],encKey));
            jsonRequestObj.put("socialNetworkingKey",  EncryptionDecryption.encryptString(params[5],encKey));
            jsonRequestObj.put("CompanyName", EncryptionDecryption.encryptString(params[6],encKey));
            jsonRequestObj.put("Designation",  EncryptionDecryption.encryptString(params[7],encKey));
            jsonRequestObj.put("MobileNumber", EncryptionDecryption.encryptString(params[8],encKey));
            jsonRequestObj.put("Desciption", EncryptionDecryption.encryptString(params[9],encKey));
            // An absent optional value is sent as a plain empty string rather than an encrypted
            // one.
            if (params.length>10) {
                jsonRequestObj.put("PictureURL", EncryptionDecryption.encryptString(params[10], encKey));
            }else{
                jsonRequestObj.put("PictureURL", "");
            }
            if (params.length>11) {
                jsonRequestObj.put("CallingCode", EncryptionDecryption.encryptString(params[11], encKey));
            }else{
                jsonRequestObj.put("CallingCode", "");
            }
            if (params.length>12) {
                jsonRequestObj.put("CountryName", EncryptionDecryption.encryptString(params[12], encKey));
            }else{
                jsonRequestObj.put("CountryName", "");
            }
            jsonRequestObj.put("requestID", "default");
            // ClientID and Password go into the body exactly as passed in, without encryptString.
            jsonRequestObj.put("ClientID", params[13]);
            jsonRequestObj.put("Password", params[14]);
            httpManager.setRequestEntity(jsonRequestObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No AppPreferences is passed here, unlike login; params[2], the email, is the value given
        // to the header.
        String customHeader = UtilClass.getInstance().getCustomHeader(mActivity, encKey, null, params[2], "", "HEADER_SECRET_KEY");
        httpManager.setCustomHeader(customHeader);

        ParseUserRegistration userData = null;
        try {
            // request method 1 is POST
            String jsonResp = httpManager.sendHttpRequest("/E2MService.svc/PINSignUp", 1);
            if (jsonResp != null && jsonResp.length() > 0) {
                userData = new ParseUserRegistration();
                // Unlike the login parser, no response-header token is passed to doParse.
                userData.doParse(jsonResp, "Default");
            }
        } catch (CS_Exception e) {
            this.exceptionMsg = e.getMessage();
            e.printStackTrace();
        }
        return userData;
    }

    @Override
    protected void onPostExecute(ParseUserRegistration userData) {
        // The dialog is dismissed only while the activity is neither destroyed nor finishing,
        // because a dialog whose window is already gone can throw when dismissed.
        if (progDialog!=null&&progDialog.isShowing()&&!mActivity.isDestroyed()&&!mActivity.isFinishing())progDialog.dismiss();
        if (userData != null) {
            // A non-blank statusCode sends the result to the callback; a blank one only toasts the
            // server message, and a null result toasts the exception message if there is one.
            if (userData.statusCode != null && userData.statusCode.trim().length() > 0) {
                if (this.processTask != null)
                    this.processTask.completeTask(userData);

            } else {
                if (userData.message != null && userData.message.length() > 0) {
                    Toast.makeText(mActivity, userData.message, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (this.exceptionMsg != null && this.exceptionMsg.length() > 0) {
                Toast.makeText(mActivity, this.exceptionMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
