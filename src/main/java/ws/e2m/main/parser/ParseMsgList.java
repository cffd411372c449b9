/*
 * Turns a message-list answer into MessageList rows for one event and receiver. Deleted and
 * LastModifiedDate are kept as raw strings for the caller to apply. All results are left in public
 * fields, which the caller reads after doParse returns.
 */
package ws.e2m.main.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ws.e2m.main.models.MessageList;
import ws.e2m.main.util.UtilClass;

/**
 * Parses a MessageList answer: the senders' last messages to the receiver (Data), the senders
 * whose conversations were deleted (Deleted, a comma list) and the LastModifiedDate.
 */
public class ParseMsgList {

    /**
     * Assigned only once the root has parsed, so malformed JSON leaves it null rather than empty;
     * an answer without Data gives an empty list.
     */
    public ArrayList<MessageList> msgList;
    public String deleted, eventID, lastModifiedDate;

    public void doParse(String json, String eventID, String receiverID, String requestId) {
        this.eventID = eventID;
        try {
            JSONObject root = new JSONObject(json);
            lastModifiedDate = root.optString("LastModifiedDate");
            deleted = root.optString("Deleted");
            JSONArray data = root.optJSONArray("Data");
            msgList = new ArrayList<>();
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                // A row that is not an object or has no SenderID is dropped, because each row
                // stands for one sender's conversation.
                if (row == null || UtilClass.isNullOrBlank(row.optString("SenderID"))) {
                    continue;
                }
                MessageList m = new MessageList();
                m.EventID = eventID;
                // UserID is the receiver passed in, not a field of the row, since the rows name
                // only the senders.
                m.UserID = receiverID;
                m.SenderID = row.optString("SenderID");
                m.SenderName = row.optString("SenderName");
                m.SenderImage = row.optString("SenderImage");
                // MessageCount defaults to "0" when the key is absent.
                m.MessageCount = row.optString("MessageCount", "0");
                m.DateTime = row.optString("DateTime");
                m.LastMessage = row.optString("LastMessage");
                m.SenderType = row.optString("SenderType");
                msgList.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
