/*
 * Stores one string under a fixed key in a private preferences file and reads it back, opening
 * that file through the Context given at construction on every call. Writes go through
 * saveEncryptionDecryptionKey and reads go through getKey.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptionDecryptionPrefManager {

    // Shared Preferences
    public static final String PREF_NAME = "ws.e2m.truevalue.EncryptionDecryptionDetails";
    public static final String PREF_NAME_KEY = "EncryptionDecryptionKey";
    Context context;

    public EncryptionDecryptionPrefManager(Context c) {
        this.context = c;
    }

    /**
     * Save Encryption And Decryption Key.....
     **/
    public void saveEncryptionDecryptionKey(String key) {
        // commit() writes synchronously, so the key is stored before this method returns.
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_NAME_KEY, key);
        editor.commit();

    }

    public String getKey() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no key has been saved yet.
        return prefs.getString(PREF_NAME_KEY, "");

    }

}
