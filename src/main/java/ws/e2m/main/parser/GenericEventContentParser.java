/*
 * Applies one part of an incremental sync answer to the local database for one event. doParse is
 * the entry point: it first deletes the rows whose ids are listed in Deleted, then writes each
 * object of Data through store, and last records LastModifiedDate as that part's last update time.
 * store turns the part name into the matching model and DataBaseHandler insert-or-update call.
 * Because deletions run before the writes, a row that is both listed as deleted and sent again is
 * deleted first and then written.
 */
package ws.e2m.main.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.models.Venue;
import ws.e2m.main.util.UtilClass;

/**
 * Stores the parts of the incremental answer that the event's screens read: useful info, venues,
 * floor maps, sessions and the itinerary, each named as the table it fills. A part carries its
 * changed rows in Data, the ids deleted since in Deleted, and its LastModifiedDate, which is kept
 * as that part's LastUpdate time.
 */
public class GenericEventContentParser {

    /**
     * Part names that store recognises; each matches one case of its switch, and any other name
     * makes store do nothing.
     */
    public static final String[] PARTS = {"UsefulInfo", "Venue", "DFloorMap", "Session", "Itinerary"};

    public void doParse(DataBaseHandler dbh, String part, JSONObject jsonObject, String eventID) {
        // An absent Deleted key gives an empty string from optString, which the blank check skips,
        // so no delete call is made. Java's split also drops trailing empty strings, so "3,7"
        // gives exactly the ids 3 and 7.
        String deleted = UtilClass.removeCommaAtEnd(jsonObject.optString("Deleted"));
        if (!UtilClass.isNullOrBlank(deleted)) {
            dbh.deleteSyncedRows(part, eventID, deleted.split(","));
        }

        // optJSONArray returns null when Data is missing or is not an array, and the loop
        // condition checks for that, so a part with only deletions stores nothing. Entries that
        // are not objects are skipped.
        JSONArray data = jsonObject.optJSONArray("Data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject jObj = data.optJSONObject(i);
            if (jObj != null) {
                store(dbh, part, jObj, eventID);
            }
        }

        // The time is saved only after the deletions and writes, and only when it is neither blank
        // nor the BLANK_DATE marker. A part without a usable date keeps its earlier LastUpdate
        // time.
        String lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbh.insertLastUpdateTime(part, lastModifiedDate, eventID, null);
        }
    }

    /**
     * Builds one row from jObj for the table named by part and hands it, with eventID, to the
     * matching insert-or-update call. An unknown part matches no case and stores nothing. Keys
     * missing from jObj become empty strings through optString.
     */
    private void store(DataBaseHandler dbh, String part, JSONObject jObj, String eventID) {
        String id = jObj.optString("ID");
        switch (part) {
            case "UsefulInfo":
                UsefulInfo info = new UsefulInfo();
                info.id = id;
                info.title = jObj.optString("Title");
                info.description = jObj.optString("Description");
                // DisplayOrder defaults to "0" when the key is absent, so an entry without an
                // order still gets a number.
                info.displayOrder = jObj.optString("DisplayOrder", "0");
                dbh.insertorupdateUsefulInfo(info, eventID);
                break;
            case "Venue":
                Venue venue = new Venue();
                venue.ID = id;
                venue.Venue = jObj.optString("Venue");
                venue.Address = jObj.optString("Address");
                venue.City = jObj.optString("City");
                venue.ZipCode = jObj.optString("ZipCode");
                venue.CountryName = jObj.optString("CountryName");
                venue.FloorMapIDs = jObj.optString("FloorMapIDs");
                venue.Latitude = jObj.optString("Latitude");
                venue.Longitude = jObj.optString("Longitude");
                venue.IsCentigrade = jObj.optString("IsCentigrade");
                dbh.insertorupdateVenue(venue, eventID);
                break;
            case "DFloorMap":
                DynamicFloorMap floorMap = new DynamicFloorMap();
                floorMap.FloorMapID = id;
                floorMap.FloorMapName = jObj.optString("FloorMapName");
                String path = jObj.optString("ImageFilePath");
                // A path that already starts with http, which covers https too, is kept as it is.
                // Any other path is taken as relative and appended to the fixed base.
                floorMap.ImageFilePath = path.startsWith("http") ? path : "https://cms.example/" + path;
                dbh.insertorupdateDynamicFloorMap(floorMap, eventID);
                break;
            case "Session":
                Session session = new Session();
                session.instanceId = id;
                session.title = jObj.optString("Title");
                session.startDate = jObj.optString("StartDate");
                session.startTime = jObj.optString("StartTime");
                session.endTime = jObj.optString("EndTime");
                dbh.insertorupdateSession(session, eventID);
                break;
            case "Itinerary":
                // Itinerary rows have no model object; the entry's ID, its SessionID, AllowRemoval
                // and ParentID go straight to the database call.
                dbh.insertorupdateItinerary(eventID, id, jObj.optString("SessionID"), jObj.optString("AllowRemoval"), jObj.optString("ParentID"));
                break;
        }
    }
}
