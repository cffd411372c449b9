/*
 * Reads the StatusCode of a log-out answer into a public field for the caller.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a LogOut answer. StatusCode is "" when the answer has none.
 */
public class ParseLogOut {

    public String StatusCode = "";

    /**
     * Malformed JSON is only printed, which leaves StatusCode as it was: "" on a fresh instance. A
     * missing key also gives "".
     */
    public void doParseLogout(String json) {
        try {
            JSONObject root = new JSONObject(json);
            StatusCode = root.optString("StatusCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
