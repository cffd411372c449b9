/*
 * Wraps one SharedPreferences file opened from the application context, so an instance does not
 * hold on to an Activity. Writes use commit and finish before returning, and keys are usually
 * Storage names passed as strings.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings (tokens, the current event, flags), kept in one private
 * SharedPreferences file. Values are strings; a missing key reads as "".
 */
public class AppPreferences {

    public enum Storage {
        WF_ACCESSTOKEN, JWT_TOKEN, FACKBOOK_ACCESS_TOKEN, FACKBOOK_ACCESS_EXPIRES, CS_CURRENTEVENT,
        CS_LOGIN_ACCESSTOKEN, IS_APP_UPGRADE
    }

    private static final String PREF_NAME = "ws.e2m.main.AppPreferences";
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void SavePreferences(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String LoadPreferences(String key) {
        return preferences.getString(key, "");
    }

    /**
     * After removal the key is absent, yet LoadPreferences still returns "" exactly as for a saved
     * empty value.
     */
    public void removePreferences(String key) {
        preferences.edit().remove(key).commit();
    }
}
