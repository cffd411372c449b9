/*
 * Reads a sign-in answer into public fields: the status and message, the user through readUser and
 * each event through readEvent. The access token passed in is stored as jwtToken. readUser is
 * package-visible, so ParseRegistration reads the same User shape through it.
 */
package ws.e2m.main.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.Events;
import ws.e2m.main.models.User;

/**
 * Parses a sign-in answer: StatusCode, Message, the user and the user's events. The JWT is the
 * AccessToken header of the answer.
 */
public class ParseUser {

    public User user;
    public String jwtToken, statusCode, message;
    /**
     * Created with the instance and only added to by doParse. It is never null, and it stays empty
     * when the answer has no Events.
     */
    public ArrayList<Events> events = new ArrayList<>();

    public void doParse(String json, String requestId, String accessToken) {
        try {
            JSONObject root = new JSONObject(json);
            statusCode = root.optString("StatusCode");
            message = root.optString("Message");
            // The token comes from the caller, not from the JSON body.
            jwtToken = accessToken;
            user = readUser(root.optJSONObject("User"));
            JSONArray eventArray = root.optJSONArray("Events");
            // A missing Events array or an entry that is not an object is skipped.
            for (int i = 0; eventArray != null && i < eventArray.length(); i++) {
                JSONObject e = eventArray.optJSONObject(i);
                if (e != null) {
                    events.add(readEvent(e));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing User object; otherwise absent keys become empty strings.
     */
    static User readUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        User user = new User();
        user.userID = json.optString("UserID");
        user.email = json.optString("Email");
        user.firstName = json.optString("FirstName");
        user.lastName = json.optString("LastName");
        return user;
    }

    private static Events readEvent(JSONObject json) {
        Events event = new Events();
        event.eventID = json.optString("EventID");
        event.eventName = json.optString("EventName");
        event.startDate = json.optString("StartDate");
        event.endDate = json.optString("EndDate");
        event.shortAddress = json.optString("ShortAddress");
        // The share and banner flags stay strings and default to "false". Callers compare them
        // with "true" ignoring case, as MainHome_Activity does with isShowBanner.
        event.IsFacebookShareEnable = json.optString("FacebookEnabled", "false");
        event.IsTwitterShareEnable = json.optString("TwitterEnabled", "false");
        event.IsYammerShareEnable = json.optString("YammerEnabled", "false");
        event.isShowBanner = json.optString("isShowBanner", "false");
        event.topBar = json.optString("TopBar");
        event.font = json.optString("Font");
        event.iconback = json.optString("iconback");
        event.headerBar = json.optString("HeaderBar");
        // Branding is built from the four strings read just above, so those fields must be set
        // before this line.
        event.Branding = new EventBranding(event.topBar, event.font, event.iconback, event.headerBar);
        return event;
    }
}
