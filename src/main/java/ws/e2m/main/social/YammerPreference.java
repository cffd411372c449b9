/*
 * Stores a token in its own private SharedPreferences file under KEY_TOKEN.
 */
package ws.e2m.main.social;

import android.content.Context;

/**
 * Keeps the Yammer access token of the signed-in user; an empty token means signed out.
 */
public class YammerPreference {

    private static final String PREF_NAME = "ws.e2m.main.YammerPreference";
    public static final String KEY_TOKEN = "yammer_token";

    public static void CachingToken(Context context, String token) {
        // commit returns only once the value is written, so a read right after sees it.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
    }
}
