/*
 * Syncs an event's profile images from a server payload into the ProfileImage table.
 * doParseGenericProfileMultiimage records the LastModifiedDate under the ProfileMultiimage key,
 * deletes listed image IDs for the event, then converts Data, an array or a single object, with
 * getAttendeeImages. All images of one payload are written in a single
 * insertorupdateAttendeeImages call. The event ID passed in always replaces any EventID read from
 * the item JSON.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.util.UtilClass;

public class GenericProfileMultiimage {

    private String eventID;

    public void
    doParseGenericProfileMultiimage(DataBaseHandler dbh, JSONObject jsonObject, String eventid) {
        String dataType = jsonObject.optString("DataType");
        this.eventID = eventid;
        if (UtilClass.isNullOrBlank(dataType)) {

        }

        String lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            // A blank value or one equal to UtilClass.BLANK_DATE, ignoring case, records no update
            // time.
            if (lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {

            } else {
                dbh.insertLastUpdateTime("ProfileMultiimage", lastModifiedDate, this.eventID, null);
            }
        }

        String deleted = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deleted)) {
            deleted = UtilClass.removeCommaAtEnd(deleted);

            // IDs are placed verbatim in the IN list after removeCommaAtEnd, and only this event's
            // images are removed.
            String query = "DELETE FROM ProfileImage WHERE EventID=\"" + eventid + "\" AND ID IN ("
                    + deleted + ")";
            dbh.ExecuteRequest(query);
        }

        JSONArray data = jsonObject.optJSONArray("Data");
        if (data != null) {
            int length = data.length();
            ArrayList<ProfileImage> profileImageArrayList = new ArrayList<ProfileImage>(length);
            for (int i = 0; i < length; i++) {
                JSONObject jObj = data.optJSONObject(i);
                if (jObj != null) {
                    ProfileImage profileImage = getAttendeeImages(jObj);
                    profileImage.EventID = eventid;
                    profileImageArrayList.add(profileImage);
                }
            }

            // Written once after the loop, and only if at least one entry was a JSON object.
            if (!profileImageArrayList.isEmpty())
                dbh.insertorupdateAttendeeImages(profileImageArrayList);
        } else {
            // A single object under Data yields null from optJSONArray, so it is handled here as a
            // one-image list.
            JSONObject jObj = jsonObject.optJSONObject("Data");
            if (jObj != null) {
                ArrayList<ProfileImage> profileImageArrayList = new ArrayList<ProfileImage>(1);
                ProfileImage profileImage = getAttendeeImages(jObj);
                profileImage.EventID = eventid;
                profileImageArrayList.add(profileImage);

                if (!profileImageArrayList.isEmpty())
                    dbh.insertorupdateAttendeeImages(profileImageArrayList);
            }
        }
    }

    private ProfileImage getAttendeeImages(JSONObject jObj) {

        ProfileImage profileImage = new ProfileImage();
        // ParentID identifies the owning user and is stored as UserID.
        String str = jObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            profileImage.UserID = str;
        }
        str = jObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            profileImage.ID = str;
        }
        str = jObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            profileImage.Name = str;
        }
        // Both callers overwrite this with their eventid, so the JSON value never reaches the
        // database.
        str = jObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            profileImage.EventID = str;
        }
        str = jObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            profileImage.LastModifiedDate = str;
        }
        str = jObj.optString("ImageUrl");
        if (!UtilClass.isNullOrBlank(str)) {
            // use the full-size image instead of the thumbnail; relative paths get the server prefix
            str = str.replace("_thumb.jpeg", ".jpeg");
            // After the thumbnail swap, pics/a_thumb.jpeg becomes pics/a.jpeg; any value starting
            // with http, which includes https, is kept as an absolute URL, and others get the
            // server prefix.
            if (str.startsWith("http") || str.startsWith("https")) {
                profileImage.ImageUrl = str;
            } else
                profileImage.ImageUrl = "https://cms.example/" + str;
        }

        str = jObj.optString("OrderNo");
        if (!UtilClass.isNullOrBlank(str)) {
            // OrderNo must be an integer: other text makes Integer.parseInt throw
            // NumberFormatException out of the whole parse.
            profileImage.DisplayOrder = Integer.parseInt(str);
        }
        // Only true, in any letter case, gives 1; false, any other text or a missing key gives 0.
        str = jObj.optString("IsDefault");
        if (!UtilClass.isNullOrBlank(str)) {
            if (str.equalsIgnoreCase("true")) {
                profileImage.IsDefault = "1";
            } else {
                profileImage.IsDefault = "0";
            }
        } else {
            profileImage.IsDefault = "0";
        }
        return profileImage;

    }
}
