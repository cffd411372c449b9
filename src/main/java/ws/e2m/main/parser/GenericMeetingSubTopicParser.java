/*
 * Applies one server sync payload of meeting sub-topics to the local database for a given event.
 * doParseMeetingSubTopic first deletes the rows whose IDs appear in the Deleted value, then maps
 * each object in the Data array through getMeetingSubTopic. Each result is stamped with the event
 * ID, appended to the list, and the list so far is passed to
 * DataBaseHandler.insertorupdateMeetingSubTopic. The parsed list and the deleted IDs are kept in
 * fields, so an instance holds the results of its most recent call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.util.UtilClass;

public class GenericMeetingSubTopicParser {

    String lastModifiedDate;
    public String deleted;

    private ArrayList<MeetingSubTopic> meetingSubTopicList;

    public void
    doParseMeetingSubTopic(DataBaseHandler dbh, JSONObject jsonObject,String eventid) {
        String dataType = jsonObject.optString("DataType");
        MeetingSubTopic meetingSubTopic;

        if (UtilClass.isNullOrBlank(dataType)) {

        }

        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

            }
        }

        // The Deleted text, after removeCommaAtEnd, goes verbatim into the SQL IN list, and the
        // delete only touches rows of this event.
        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            String comd = "DELETE FROM MeetingSubTopic WHERE EventID=\""+eventid+"\" AND SubTopicID IN ("+deleted+")";
            dbh.ExecuteRequest(comd);
        }

        // optJSONArray returns null when Data is missing or is not an array, so such a payload
        // inserts nothing.
        JSONArray data = jsonObject.optJSONArray("Data");
        if (data != null) {
            int length = data.length();
            meetingSubTopicList = new ArrayList<MeetingSubTopic>();
            for (int i = 0; i < length; i++) {
                JSONObject jObj = data.optJSONObject(i);
                if (jObj != null) {
                    meetingSubTopic = getMeetingSubTopic(jObj);
                    // The event ID always comes from the caller, not the item JSON, so every
                    // stored sub-topic belongs to the event being synced.
                    meetingSubTopic.eventId = eventid;
                    meetingSubTopicList.add(meetingSubTopic);
                    if (meetingSubTopicList != null && !meetingSubTopicList.isEmpty())
                        dbh.insertorupdateMeetingSubTopic(meetingSubTopicList);
                }
            }
        }
    }

    /**
     * optString returns an empty string for an absent key, so missing or blank keys leave the
     * model's own default values in place.
     */
    private MeetingSubTopic getMeetingSubTopic(JSONObject jObj) {
        MeetingSubTopic meetingSubTopic = new MeetingSubTopic();
        String str = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingSubTopic.id = str;
        }
        str = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingSubTopic.name = str;
        }
        str = jObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            meetingSubTopic.parentId = str;
        }
        return meetingSubTopic;
    }
}
