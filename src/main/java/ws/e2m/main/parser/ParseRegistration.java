/*
 * Reads a sign-up answer's status, message and user into public fields.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.User;

/**
 * Parses a sign-up answer (SignUpWithAllEvents): StatusCode, Message and the new user.
 */
public class ParseRegistration {

    public User user;
    public String statusCode, message;

    public void doParse(String json, String requestId) {
        try {
            JSONObject root = new JSONObject(json);
            statusCode = root.optString("StatusCode");
            message = root.optString("Message");
            // readUser returns null when User is absent, so callers check user before use.
            // Malformed JSON leaves all three fields null.
            user = ParseUser.readUser(root.optJSONObject("User"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
