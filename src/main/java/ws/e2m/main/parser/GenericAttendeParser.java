/*
 * Applies one attendee sync payload to the database in a fixed order: optional wipe, record the
 * sync time, delete the listed ids, then insert or update the received rows. The public
 * lastModifiedDate and deleted fields keep values from the last call for callers to read, and
 * deleted is only set when the payload lists ids.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.util.UtilClass;

/**
 * Parses a generic attendee payload (DataType, LastModifiedDate, Deleted, Data) for one event and
 * stores the rows. With clearExisting the event's stored attendees are removed first.
 */
public class GenericAttendeParser {

    public String lastModifiedDate, deleted;

    public void doParseAttende(DataBaseHandler dbh, JSONObject jsonObject, String eventId, boolean clearExisting) {
        // Runs before the deletes and inserts so that, with clearExisting, only rows from this
        // payload remain for the event.
        if (clearExisting) {
            dbh.deleteAttendees(eventId, null);
        }

        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        // optString returns an empty string for a missing key, so an absent date is skipped just
        // like a blank one or the BLANK_DATE marker, leaving the stored sync time unchanged.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbh.insertLastUpdateTime("ATTENDEE", lastModifiedDate, eventId, null);
        }

        String deletedIds = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            // A trailing comma is trimmed before splitting, e.g. 12,15, becomes the ids 12 and 15.
            deleted = UtilClass.removeCommaAtEnd(deletedIds);
            dbh.deleteAttendees(eventId, deleted.split(","));
        }

        ArrayList<Attendee> attendees = new ArrayList<>();
        // Data may be an array of rows or a single object; anything else, or no Data at all,
        // yields no rows.
        JSONArray data = jsonObject.optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jObj = data.optJSONObject(i);
                // Array entries that are not objects are skipped rather than failing the whole
                // payload.
                if (jObj != null) {
                    attendees.add(getAttendee(jObj, eventId));
                }
            }
        } else if (jsonObject.optJSONObject("Data") != null) {
            attendees.add(getAttendee(jsonObject.optJSONObject("Data"), eventId));
        }
        // The database is only written when at least one row was parsed.
        if (!attendees.isEmpty()) {
            dbh.insertorupdateAttendees(attendees);
        }
    }

    private Attendee getAttendee(JSONObject jObj, String eventId) {
        Attendee attendee = new Attendee();
        attendee.eventID = eventId;
        attendee.attendeeID = jObj.optString("ID");
        attendee.firstName = jObj.optString("FirstName");
        attendee.lastName = jObj.optString("LastName");
        // Trimmed so a missing part leaves no stray space, e.g. first name Ann with an empty last
        // name gives Ann.
        attendee.attendeeName = (attendee.firstName + " " + attendee.lastName).trim();
        attendee.attendeeImage = jObj.optString("ImageURL");
        attendee.company = jObj.optString("Company");
        attendee.designation = jObj.optString("Designation");
        attendee.emailID = jObj.optString("Email");
        attendee.agendaViewType = jObj.optString("AgendaViewType");
        attendee.userType = jObj.optString("UserType");
        String priority = jObj.optString("PriorityOrder");
        // A blank or missing priority keeps the 0 default from Attendee, so sorting never meets an
        // empty value.
        if (!UtilClass.isNullOrBlank(priority)) {
            attendee.PriorityOrder = priority;
        }
        return attendee;
    }
}
