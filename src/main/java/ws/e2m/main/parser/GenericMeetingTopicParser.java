/*
 * Applies one server sync payload of meeting topics to the local database for a given event.
 * doParseMeetingTopic deletes the topic IDs listed in Deleted for that event, then converts each
 * object of the Data array with getMeetingTopic. It tags each topic with the caller's event ID and
 * passes the accumulated list to DataBaseHandler.insertorupdateMeetingTopic. The deleted IDs and
 * the topic list stay in fields after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingTopicParser {

    String lastModifiedDate;
    public String deleted;

    private ArrayList<MeetingTopic> meetingTopicList;

    public void
    doParseMeetingTopic(DataBaseHandler dbh, JSONObject jsonObject,String eventid) {
        String dataType = jsonObject.optString("DataType");
        MeetingTopic meetingTopic;

        if (UtilClass.isNullOrBlank(dataType)) {

        }

        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

            }
        }

        // IDs from Deleted are placed verbatim into the IN clause after removeCommaAtEnd, and the
        // delete is limited to this event's rows.
        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            String comd = "DELETE FROM MeetingTopic WHERE EventID=\""+eventid+"\" AND TopicID IN ("+deleted+")";
            dbh.ExecuteRequest(comd);
        }

        // Data must be a JSON array; a single object or a missing key makes optJSONArray return
        // null and no topic is written.
        JSONArray data = jsonObject.optJSONArray("Data");
        if (data != null) {
            int length = data.length();
            meetingTopicList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject jObj = data.optJSONObject(i);
                if (jObj != null) {
                    meetingTopic = getMeetingTopic(jObj);
                    meetingTopic.eventId = eventid;
                    meetingTopicList.add(meetingTopic);
                    if(meetingTopicList != null && !meetingTopicList.isEmpty())
                        dbh.insertorupdateMeetingTopic(meetingTopicList);
                }
            }
        }
    }

    /**
     * Each key is copied only when non-blank, because optString yields an empty string for absent
     * keys; otherwise the model default stays.
     */
    private MeetingTopic getMeetingTopic(JSONObject jObj) {
        MeetingTopic meetingTopic = new MeetingTopic();
        String str = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingTopic.id = str;
        }
        str = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingTopic.name = str;
        }
        // The key is read exactly as Displayorder, with a lower-case o, and kept as text in
        // orderID.
        str = jObj.optString("Displayorder");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingTopic.orderID = str;
        }
        return meetingTopic;
    }
}
