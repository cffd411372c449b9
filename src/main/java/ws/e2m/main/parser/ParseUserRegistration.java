/*
 * Reads the status and message of a sign-up answer that carries no user.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a PIN sign-up answer: StatusCode and Message.
 */
public class ParseUserRegistration {

    public String statusCode, message;

    /**
     * Malformed JSON is printed and leaves both fields null; missing keys give empty strings.
     */
    public void doParse(String json, String requestId) {
        try {
            JSONObject root = new JSONObject(json);
            statusCode = root.optString("StatusCode");
            message = root.optString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
