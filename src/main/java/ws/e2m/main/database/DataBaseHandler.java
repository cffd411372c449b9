/*
 * Maps model objects to rows of the app's SQLite tables and back. Writes go through replace, an
 * insert with CONFLICT_REPLACE, fed by values, which turns alternating column and value pairs into
 * ContentValues. Reads run rawQuery with bound ? arguments, copy the wanted columns into new model
 * objects, and close cursors by try-with-resources. Id lists pass through trimmed, placeholders
 * and join to build IN clauses whose arguments line up with the event id first. signedInUserID
 * ties LastUpdate rows to the in-memory user or the stored one.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.Events;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Tutorial;
import ws.e2m.main.models.TutorialSettings;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.models.User;
import ws.e2m.main.models.Venue;
import ws.e2m.main.util.UtilClass;

/**
 * Reads and writes the tables of DataBase. The connection is shared by the screens and the
 * background sync, so it stays open: open() makes sure it is, and close() leaves it for the other
 * holders (pairs may nest, and a close never breaks a caller that still uses it). Values always
 * travel as SQL parameters.
 */
public class DataBaseHandler {

    /**
     * Only one handler is held at a time; asking for another context replaces it.
     */
    private static DataBaseHandler instance;

    private final Context context;
    private final DataBase dataBase;

    private DataBaseHandler(Context context) {
        this.context = context;
        // DataBase keeps this context for onUpgrade, which needs an Activity or a push service.
        dataBase = new DataBase(context);
    }

    /**
     * The handler of this context; a new context (another activity or service) gets a new one.
     */
    public static synchronized DataBaseHandler getInstance(Context context) {
        // Contexts are compared by identity, not equals. Activity A, then B, then A again yields
        // three handlers, each with its own DataBase.
        if (instance == null || instance.context != context) {
            instance = new DataBaseHandler(context);
        }
        return instance;
    }

    public void open() {
        // Opening is only a warm-up: every query calls db() itself, so skipping open() changes
        // nothing but when the first open happens.
        dataBase.getWritableDatabase();
    }

    public void close() {
    }

    /**
     * Each call asks for the writable connection again, so no method needs a prior open() and none
     * keeps a reference that close could break.
     */
    private SQLiteDatabase db() {
        return dataBase.getWritableDatabase();
    }

    /**
     * Runs the given statement as it is.
     */
    public void ExecuteRequest(String sql) {
        // The statement runs with no bound arguments, so any values must already be in the text;
        // execSQL returns nothing, so it cannot serve a SELECT.
        db().execSQL(sql);
    }

    private void replace(String table, ContentValues values) {
        // When the row clashes with a unique or primary key, SQLite deletes the old row and
        // inserts the new one. Columns not given in values then lose their old contents, so each
        // writer lists every column it wants kept. The returned row id is ignored.
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * pairs must have even length with a String key at each even index; an odd length overruns the
     * array. Integers are stored as numbers, and everything else as its toString text. values("A",
     * 1, "B", null, "C", true) gives A=1, B NULL and C "true", which is why queries compare flags
     * to 'true'.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value == null) {
                values.putNull((String) pairs[i]);
            } else if (value instanceof Integer) {
                values.put((String) pairs[i], (Integer) value);
            } else {
                values.put((String) pairs[i], value.toString());
            }
        }
        return values;
    }

    /** The first column of the first row, or null. */
    private String queryString(String sql, String... args) {
        // A null return means either no row or a NULL first column; callers cannot tell the two
        // apart.
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String col(Cursor c, String name) {
        // getColumnIndexOrThrow throws when the column is absent from the result, so every name
        // read here must be in the query's column list.
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    private static String placeholders(int count) {
        // Three ids give "?,?,?". Zero ids give an empty IN list, which SQLite accepts and which
        // matches no rows.
        return String.join(",", Collections.nCopies(count, "?"));
    }

    private static String[] join(String[] first, String[] rest) {
        // The first array's values come first, matching the SQL where EventID=? precedes the IN
        // list.
        String[] all = new String[first.length + rest.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(rest, 0, all, first.length, rest.length);
        return all;
    }

    /**
     * Null and blank ids are dropped and the rest trimmed: {" 4", "", null, "7 "} becomes {"4",
     * "7"}. Duplicates are kept, which is harmless inside IN.
     */
    private static String[] trimmed(String[] ids) {
        ArrayList<String> list = new ArrayList<>();
        for (String id : ids) {
            if (!UtilClass.isNullOrBlank(id)) {
                list.add(id.trim());
            }
        }
        return list.toArray(new String[0]);
    }

    // ---- LastUpdate, messages ----

    /**
     * Stores the time a part was last synced; a null userID is the signed-in user.
     */
    public void insertLastUpdateTime(String key, String value, String eventID, String userID) {
        // The user id is resolved when the row is written, the same way getLastUpdateTime resolves
        // it, so a write and its later read agree.
        replace("LastUpdate", values("UserID", userID != null ? userID : signedInUserID(), "EventID", eventID, "UpdateKey", key, "UpdateValue", value));
    }

    /** The stored sync time of that part for the signed-in user, or "". */
    public String getLastUpdateTime(String key, String eventID) {
        // Returns "" both when no row exists and when the stored value is NULL.
        String value = queryString("SELECT UpdateValue FROM LastUpdate WHERE UserID=? AND EventID=? AND UpdateKey=?", signedInUserID(), eventID, key);
        return value == null ? "" : value;
    }

    /**
     * The in-memory user wins; otherwise the first stored User row is used, and "" when none
     * exists, so rows written then carry an empty UserID.
     */
    private String signedInUserID() {
        User user = UtilClass.getInstance().user;
        if (user != null) {
            return user.userID;
        }
        String id = queryString("SELECT UserID FROM User LIMIT 1");
        return id == null ? "" : id;
    }

    public void insertMessage(MessageList m) {
        // One row per conversation holds its MessageCount, which getAllMsgUnReadCount adds up.
        replace("MsgList", values("EventID", m.EventID, "UserID", m.UserID, "SenderID", m.SenderID, "SenderName", m.SenderName,
                "SenderImage", m.SenderImage, "MessageCount", m.MessageCount, "DateTime", m.DateTime, "LastMessage", m.LastMessage,
                "SenderType", m.SenderType));
    }

    /** The sum of MessageCount over the user's conversations in the event. */
    public int getAllMsgUnReadCount(String eventID, String userID) {
        // Counts are stored as text, so they are cast before summing: "2" and "3" sum to 5, and
        // non-numeric text casts to 0. SUM over no rows is NULL, which comes back as 0.
        String sum = queryString("SELECT SUM(CAST(MessageCount AS INTEGER)) FROM MsgList WHERE EventID=? AND UserID=?", eventID, userID);
        return sum == null ? 0 : Integer.parseInt(sum);
    }

    // ---- synced parts ----

    public void insertOrUpdateNodes(List<Nodes> nodes) {
        // Each node is a separate statement with no enclosing transaction, so a failure partway
        // leaves the earlier nodes written.
        for (Nodes n : nodes) {
            replace("Nodes", values("EventID", n.eventID, "NodeID", n.NodeID, "NodeName", n.NodeName, "NodeDesc", n.NodeDesc,
                    "CreatedBy", n.CreatedBy, "CreatedDate", n.CreatedDate, "UserID", n.UserID, "ImageURL", n.ImageURL,
                    "IsArchived", n.IsArchived, "IsAuthorised", n.IsAuthorised, "IsMute", n.IsMute, "IsNodeowner", n.IsNodeowner,
                    "IsOpen", n.IsOpen, "IsPrivate", n.IsPrivate, "LastPostedBy", n.LastPostedBy, "LastPostedDate", n.LastPostedDate,
                    "LastPostedMessage", n.LastPostedMessage, "ModifiedBy", n.ModifiedBy, "ModifiedDate", n.ModifiedDate,
                    "Starred", n.Starred, "TimestampModified", n.TimestampModified, "UnReadCount", n.UnReadCount,
                    "TwilioChannelSid", n.TwilioChannelSid));
        }
    }

    public void insertorupdateAppSettings(List<AppSettings> settings) {
        for (AppSettings a : settings) {
            // Fields map to columns by name as listed; the desr field fills the Descr column.
            replace("AppSettings", values("EventId", a.eventId, "EntityId", a.entityId, "EntityName", a.entityName, "Id", a.Id,
                    "Type", a.type, "OptionCode", a.optionCode, "IsActive", a.isActive, "Name", a.name, "Descr", a.desr,
                    "imageUrl", a.imageUrl, "isOffset", a.isOffset, "isOffsetName", a.isOffsetName, "isOffsetDescr", a.isOffsetDescr,
                    "OffsetImageURL", a.OffsetImageURL, "captionKey", a.captionKey, "displayOrder", a.displayOrder));
        }
    }

    public void insertorupdateEntityOptions(List<EntityOptions> options) {
        for (EntityOptions e : options) {
            replace("EntityOptions", values("EventID", e.eventID, "ID", e.ID, "Name", e.Name, "ParentID", e.ParentID,
                    "Description", e.Description, "DisplayOrder", e.DisplayOrder, "EntityType", e.EntityType,
                    "LastUpdatedDate", e.LastUpdatedDate, "ImageURI", e.ImageURI, "ImageURI2", e.ImageURI2, "IsActive", e.IsActive,
                    "OptionCode", e.OptionCode, "OptionType", e.OptionType, "NameOff", e.NameOff));
        }
    }

    /** The event's active option of that entity type and option code, or null. */
    public EntityOptions getEntityOptionByCode(String eventID, String entityType, String optionCode) {
        // Only rows whose IsActive text is exactly 'true' match, and only the first match is
        // returned. eventID, EntityType and OptionCode are copied from the arguments; fields not
        // read here stay unset.
        try (Cursor c = db().rawQuery("SELECT * FROM EntityOptions WHERE EventID=? AND EntityType=? AND OptionCode=? AND IsActive='true'",
                new String[]{eventID, entityType, optionCode})) {
            if (!c.moveToFirst()) {
                return null;
            }
            EntityOptions e = new EntityOptions();
            e.eventID = eventID;
            e.ID = col(c, "ID");
            e.Name = col(c, "Name");
            e.EntityType = entityType;
            e.OptionCode = optionCode;
            e.IsActive = col(c, "IsActive");
            e.ImageURI = col(c, "ImageURI");
            e.ImageURI2 = col(c, "ImageURI2");
            e.NameOff = col(c, "NameOff");
            return e;
        }
    }

    public void insertorupdateAttendeeImages(List<ProfileImage> images) {
        for (ProfileImage p : images) {
            replace("ProfileImage", values("UserID", p.UserID, "ID", p.ID, "ImageUrl", p.ImageUrl, "DisplayOrder", p.DisplayOrder,
                    "IsDefault", p.IsDefault, "Name", p.Name, "EventID", p.EventID, "LastModifiedDate", p.LastModifiedDate));
        }
    }

    public void insertorupdateMeetingTopic(List<MeetingTopic> topics) {
        for (MeetingTopic t : topics) {
            // The model's id and orderID fill TopicID and Displayorder.
            replace("MeetingTopic", values("EventID", t.eventId, "TopicID", t.id, "TopicName", t.name, "Displayorder", t.orderID));
        }
    }

    public void insertorupdateMeetingSubTopic(List<MeetingSubTopic> subTopics) {
        for (MeetingSubTopic t : subTopics) {
            replace("MeetingSubTopic", values("EventID", t.eventId, "SubTopicID", t.id, "SubTopicName", t.name, "ParentID", t.parentId));
        }
    }

    public void insertorupdateMenu(List<MenuList> menus) {
        for (MenuList m : menus) {
            replace("Menu", values("EventID", m.EventID, "ID", m.ID, "Description", m.Description, "DisplayOrder", m.DisplayOrder,
                    "ParentID", m.ParentID, "PrivilegeCodes", m.PrivilegeCodes, "Text", m.Text, "MenuIconLocalPath", m.MenuIconLocalPath,
                    "MenuIconServerPath", m.MenuIconServerPath, "IsFooter", m.IsFooter, "BottomDisplayOrder", m.BottomDisplayOrder,
                    "IsHome", m.IsHome, "HomeMenuDisplayOrder", m.HomeMenuDisplayOrder, "IsDefaultMenu", m.IsDefaultMenu,
                    "HeaderCaptionList", m.HeaderCaptionList, "HeaderCaptionDetails", m.HeaderCaptionDetails,
                    "HomeTemplateID", m.HomeTemplateID, "IsSystemMenu", m.IsSystemMenu, "ItemIDs", m.ItemIDs, "MenuType", m.MenuType,
                    "IsMoreMenu", m.IsMoreMenu, "MoreMenuDisplayOrder", m.MoreMenuDisplayOrder, "IsHomeMenuGroup", m.IsHomeMenuGroup,
                    "GroupMenuDisplayOrder", m.GroupMenuDisplayOrder, "GroupParentID", m.GroupParentID));
        }
    }

    public void insertorupdateTutorial(List<Tutorial> tutorials) {
        for (Tutorial t : tutorials) {
            replace("Tutorial", values("EventID", t.EventId, "ID", t.Id, "DisplayOrder", t.DisplayOrder, "FileName", t.FileName,
                    "UrlPath", t.UrlPath, "FilePath", t.FilePath, "ScreenX", t.ScreenX, "ScreenY", t.ScreenY));
        }
    }

    public void insertorupdateTutorialSettings(TutorialSettings s) {
        replace("TutorialSettings", values("EventID", s.EventId, "ID", s.Id, "IsEverytimeEnabled", s.IsEverytimeEnabled,
                "IsSkipEnabled", s.IsSkipEnabled, "FileType", s.FileType, "IsHiddenFromMenuEnabled", s.IsHiddenFromMenuEnabled));
    }

    public void updateUserQRGamePath(String eventID, String userID, String base64) {
        // Only an existing User row with that UserID is changed; no row is inserted, and eventID
        // plays no part in the match.
        db().update("User", values("QrGamePath", base64), "UserID=?", new String[]{userID});
    }

    public void insertorupdateAttendees(List<Attendee> attendees) {
        for (Attendee a : attendees) {
            replace("Attendee", values("EventID", a.eventID, "AttendeeID", a.attendeeID, "AttendeeName", a.attendeeName,
                    "AttendeeImage", a.attendeeImage, "Company", a.company, "Designation", a.designation, "EmailID", a.emailID,
                    "FirstName", a.firstName, "LastName", a.lastName, "AgendaViewType", a.agendaViewType, "UserType", a.userType,
                    "PriorityOrder", a.PriorityOrder));
        }
    }

    /** Removes the event's attendees with those ids, or all of them when ids is null. */
    public void deleteAttendees(String eventID, String[] ids) {
        // Passing null deletes all of the event's attendees, while an empty or all-blank array
        // deletes none. With ids {" 12", "", "15"} the clause is AttendeeID IN (?,?) with
        // arguments {eventID, "12", "15"}.
        if (ids == null) {
            db().delete("Attendee", "EventID=?", new String[]{eventID});
        } else {
            String[] list = trimmed(ids);
            db().delete("Attendee", "EventID=? AND AttendeeID IN (" + placeholders(list.length) + ")", join(new String[]{eventID}, list));
        }
    }

    public Attendee getAttendeeByID(String eventID, String attendeeID) {
        // Only names, the agenda view type and PriorityOrder are read; company, email and the
        // image stay unset on the returned object.
        try (Cursor c = db().rawQuery("SELECT * FROM Attendee WHERE EventID=? AND AttendeeID=?", new String[]{eventID, attendeeID})) {
            if (!c.moveToFirst()) {
                return null;
            }
            Attendee a = new Attendee();
            a.eventID = eventID;
            a.attendeeID = attendeeID;
            a.attendeeName = col(c, "AttendeeName");
            a.firstName = col(c, "FirstName");
            a.lastName = col(c, "LastName");
            a.agendaViewType = col(c, "AgendaViewType");
            a.PriorityOrder = col(c, "PriorityOrder");
            return a;
        }
    }

    // ---- useful info, venues, floor maps, sessions and the itinerary, as synced ----

    public void insertorupdateUsefulInfo(UsefulInfo u, String eventID) {
        // The UsefulInfo row is keyed for deletion by UsefulInfoID; see deleteSyncedRows.
        replace("UsefulInfo", values("EventID", eventID, "UsefulInfoID", u.id, "title", u.title, "Description", u.description,
                "DisplayOrder", u.displayOrder));
    }

    public void insertorupdateVenue(Venue v, String eventID) {
        replace("Venue", values("EventID", eventID, "ID", v.ID, "Venue", v.Venue, "Address", v.Address, "City", v.City, "ZipCode", v.ZipCode,
                "CountryName", v.CountryName, "FloorMapIDs", v.FloorMapIDs, "Latitude", v.Latitude, "Longitude", v.Longitude,
                "IsCentigrade", v.IsCentigrade));
    }

    public void insertorupdateDynamicFloorMap(DynamicFloorMap f, String eventID) {
        replace("DFloorMap", values("EventId", eventID, "FloorMapID", f.FloorMapID, "FloorMapName", f.FloorMapName, "ImageFilePath", f.ImageFilePath));
    }

    public void insertorupdateSession(Session s, String eventID) {
        replace("Session", values("EventId", eventID, "InstanceId", s.instanceId, "Title", s.title, "StartDate", s.startDate,
                "StartTime", s.startTime, "EndTime", s.endTime));
    }

    public void insertorupdateItinerary(String eventID, String id, String sessionID, String allowRemoval, String parentID) {
        replace("Itinerary", values("EventID", eventID, "ID", id, "SessionID", sessionID, "AllowRemoval", allowRemoval, "ParentID", parentID));
    }

    /**
     * Removes the event's rows with those ids from a synced table (UsefulInfo, Venue, DFloorMap,
     * Session or Itinerary), each by its own id column.
     */
    public void deleteSyncedRows(String table, String eventID, String[] ids) {
        // Venue and Itinerary use the default "ID" column. The table name is spliced in because
        // identifiers cannot be bound, so it must be one of the five listed names. EventID=? still
        // matches tables written with EventId, because SQLite column names ignore case. ids must
        // be non-null here, unlike deleteAttendees; an empty list deletes nothing.
        String idColumn = table.equals("UsefulInfo") ? "UsefulInfoID" : table.equals("DFloorMap") ? "FloorMapID"
                : table.equals("Session") ? "InstanceId" : "ID";
        String[] list = trimmed(ids);
        db().delete(table, "EventID=? AND " + idColumn + " IN (" + placeholders(list.length) + ")", join(new String[]{eventID}, list));
    }

    // ---- settings and menus ----

    public String getSettingValuebyName(String name, String eventID) {
        // Returns null when the setting is absent.
        return queryString("SELECT Value FROM EventSettings WHERE Name=? AND EventID=?", name, eventID);
    }

    public String getHomeScreenLayoutType(String eventID, String menuID) {
        // HomeTemplateID is the layout type the home screen picks its grid by; "5" is the grouped
        // sticky grid.
        return queryString("SELECT HomeTemplateID FROM Menu WHERE EventID=? AND ID=?", eventID, menuID);
    }

    public String getHeaderCaptionforList(String eventID, String menuID) {
        return queryString("SELECT HeaderCaptionList FROM Menu WHERE EventID=? AND ID=?", eventID, menuID);
    }

    public String getHeaderCaptionforDetails(String eventID, String menuID) {
        return queryString("SELECT HeaderCaptionDetails FROM Menu WHERE EventID=? AND ID=?", eventID, menuID);
    }

    /**
     * where and orderBy are spliced in as fixed strings from this class, and only args are bound.
     * Casting the order column makes "2", "10", "9" sort as 2, 9, 10 instead of the text order 10,
     * 2, 9. NULL orders sort first, and blank ones cast to 0.
     */
    private ArrayList<Menu> menus(String where, String orderBy, String... args) {
        ArrayList<Menu> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT ID, ParentID, Text, MenuIconLocalPath, IsHomeMenuGroup, IsSystemMenu FROM Menu WHERE "
                + where + " ORDER BY CAST(" + orderBy + " AS INTEGER)", args)) {
            while (c.moveToNext()) {
                Menu m = new Menu();
                m.menuID = c.getString(0);
                // A NULL or blank ParentID becomes "0", so ChildID is never null or blank.
                m.ChildID = UtilClass.isNullOrBlank(c.getString(1)) ? "0" : c.getString(1);
                m.menuName = c.getString(2);
                m.MenuLocalPath = c.getString(3);
                m.IsHomeMenuGroup = c.getString(4);
                m.IsSystemMenu = c.getString(5);
                list.add(m);
            }
        }
        return list;
    }

    /** The event's home menus outside any group, in HomeMenuDisplayOrder. */
    public ArrayList<Menu> populateHomeMenu(String eventID) {
        // IFNULL with IN ('','0') treats a missing, empty or "0" GroupParentID alike as not in a
        // group.
        return menus("EventID=? AND IsHome='true' AND IFNULL(GroupParentID,'') IN ('','0')", "HomeMenuDisplayOrder", eventID);
    }

    /** The event's menu groups, id to name, in display order. */
    public Map<String, String> populateGroupMap(String eventID) {
        Map<String, String> groups = new LinkedHashMap<>();
        // LinkedHashMap keeps the query's display order. A repeated menu id keeps its first
        // position but takes the later name.
        for (Menu m : menus("EventID=? AND IsHomeMenuGroup='true'", "HomeMenuDisplayOrder", eventID)) {
            groups.put(m.menuID, m.menuName);
        }
        return groups;
    }

    /** The menus of one group, in GroupMenuDisplayOrder. */
    public ArrayList<Menu> populateGroupMenu(String eventID, String groupParentID) {
        // groupParentID must be non-null, because a null bound argument is rejected; only exact
        // text matches are returned.
        return menus("EventID=? AND GroupParentID=?", "GroupMenuDisplayOrder", eventID, groupParentID);
    }

    /** All menus of the event, in DisplayOrder, for the side menu. */
    public ArrayList<Menu> getAllMenus(String eventID) {
        return menus("EventID=?", "DisplayOrder", eventID);
    }

    public Menu getMenubyID(String eventID, String id) {
        // Returns the first row if several share the id, or null if none.
        ArrayList<Menu> list = menus("EventID=? AND ID=?", "ID", eventID, id);
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- user and events ----

    public void insertUser(User u) {
        replace("User", values("UserID", u.userID, "Email", u.email, "FirstName", u.firstName, "LastName", u.lastName));
    }

    /** The signed-in user, or null. */
    public User getUser() {
        // The same first row signedInUserID falls back to; with no row, null.
        try (Cursor c = db().rawQuery("SELECT UserID, Email, FirstName, LastName FROM User LIMIT 1", null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            User u = new User();
            u.userID = c.getString(0);
            u.email = c.getString(1);
            u.firstName = c.getString(2);
            u.lastName = c.getString(3);
            return u;
        }
    }

    /** Forgets the signed-in user and the user's events. */
    public void deleteUser() {
        // Both tables are emptied for every user; other tables keep their rows.
        db().delete("User", null, null);
        db().delete("Events", null, null);
    }

    public void insertEvents(List<Events> events, String userID) {
        for (Events e : events) {
            // Each event row is stamped with the given userID, and its branding values are stored
            // flat, to be rebuilt in events().
            replace("Events", values("EventID", e.eventID, "EventName", e.eventName, "StartDate", e.startDate, "EndDate", e.endDate,
                    "ShortAddress", e.shortAddress, "FacebookEnabled", e.IsFacebookShareEnable, "TwitterEnabled", e.IsTwitterShareEnable,
                    "YammerEnabled", e.IsYammerShareEnable, "isShowBanner", e.isShowBanner, "TopBar", e.topBar, "Font", e.font,
                    "iconback", e.iconback, "HeaderBar", e.headerBar, "UserId", userID));
        }
    }

    private ArrayList<Events> events(String where, String... args) {
        ArrayList<Events> list = new ArrayList<>();
        // where is appended directly, so it must be empty or start with a space, as " WHERE
        // EventID=?". Ordering is text order of StartDate, then EventName.
        try (Cursor c = db().rawQuery("SELECT * FROM Events" + where + " ORDER BY StartDate, EventName", args)) {
            while (c.moveToNext()) {
                Events e = new Events();
                e.eventID = col(c, "EventID");
                e.eventName = col(c, "EventName");
                e.startDate = col(c, "StartDate");
                e.endDate = col(c, "EndDate");
                e.shortAddress = col(c, "ShortAddress");
                e.IsFacebookShareEnable = col(c, "FacebookEnabled");
                e.IsTwitterShareEnable = col(c, "TwitterEnabled");
                e.IsYammerShareEnable = col(c, "YammerEnabled");
                // A blank or missing isShowBanner reads as "false". Branding is then rebuilt from
                // the four stored values, so it always matches the row.
                e.isShowBanner = UtilClass.isNullOrBlank(col(c, "isShowBanner")) ? "false" : col(c, "isShowBanner");
                e.topBar = col(c, "TopBar");
                e.font = col(c, "Font");
                e.iconback = col(c, "iconback");
                e.headerBar = col(c, "HeaderBar");
                e.Branding = new EventBranding(e.topBar, e.font, e.iconback, e.headerBar);
                list.add(e);
            }
        }
        return list;
    }

    public ArrayList<Events> getEvents() {
        // No user filter applies, so events stored for any user are returned.
        return events("");
    }

    public Events getEventByID(String eventID) {
        ArrayList<Events> list = events(" WHERE EventID=?", eventID);
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- screens ----

    public ArrayList<UsefulInfo> getUsefulInfo(String eventID) {
        return usefulInfo("EventID=?", eventID);
    }

    /** The entries of that comma list of ids. */
    public ArrayList<UsefulInfo> getAllUsefulInfo(String ids, String eventID) {
        // ids must be non-null. "3, 5,,8" becomes {"3", "5", "8"}. Results follow DisplayOrder,
        // not the order of the list.
        String[] list = trimmed(ids.split(","));
        return usefulInfo("EventID=? AND UsefulInfoID IN (" + placeholders(list.length) + ")", join(new String[]{eventID}, list));
    }

    private ArrayList<UsefulInfo> usefulInfo(String where, String... args) {
        ArrayList<UsefulInfo> list = new ArrayList<>();
        // DisplayOrder is cast so numeric text sorts by value.
        try (Cursor c = db().rawQuery("SELECT UsefulInfoID, title, Description FROM UsefulInfo WHERE " + where
                + " ORDER BY CAST(DisplayOrder AS INTEGER)", args)) {
            while (c.moveToNext()) {
                UsefulInfo u = new UsefulInfo();
                u.id = c.getString(0);
                u.title = c.getString(1);
                u.description = c.getString(2);
                list.add(u);
            }
        }
        return list;
    }

    private ArrayList<Venue> venues(String where, String... args) {
        ArrayList<Venue> list = new ArrayList<>();
        // Rows sort by venue name as text. orBlank turns every NULL text field except EventID and
        // ID into "", so callers get no nulls there.
        try (Cursor c = db().rawQuery("SELECT * FROM Venue WHERE " + where + " ORDER BY Venue", args)) {
            while (c.moveToNext()) {
                Venue v = new Venue();
                v.eventID = col(c, "EventID");
                v.ID = col(c, "ID");
                v.Venue = orBlank(col(c, "Venue"));
                v.Address = orBlank(col(c, "Address"));
                v.City = orBlank(col(c, "City"));
                v.ZipCode = orBlank(col(c, "ZipCode"));
                v.CountryName = orBlank(col(c, "CountryName"));
                v.FloorMapIDs = orBlank(col(c, "FloorMapIDs"));
                v.Latitude = orBlank(col(c, "Latitude"));
                v.Longitude = orBlank(col(c, "Longitude"));
                v.IsCentigrade = orBlank(col(c, "IsCentigrade"));
                list.add(v);
            }
        }
        return list;
    }

    private static String orBlank(String value) {
        return value == null ? "" : value;
    }

    public ArrayList<Venue> getVenues(String eventID) {
        return venues("EventID=?", eventID);
    }

    public Venue getVenuById(String eventID, String id) {
        ArrayList<Venue> list = venues("EventID=? AND ID=?", eventID, id);
        return list.isEmpty() ? null : list.get(0);
    }

    public DynamicFloorMap getDynamicFloorMapByID(String eventID, String id) {
        // A null id is bound as "" because a null bound argument is rejected. Trimming lets " 3"
        // match "3".
        try (Cursor c = db().rawQuery("SELECT FloorMapID, FloorMapName, ImageFilePath FROM DFloorMap WHERE EventId=? AND FloorMapID=?",
                new String[]{eventID, id == null ? "" : id.trim()})) {
            if (!c.moveToFirst()) {
                return null;
            }
            DynamicFloorMap f = new DynamicFloorMap();
            f.FloorMapID = c.getString(0);
            f.FloorMapName = c.getString(1);
            f.ImageFilePath = c.getString(2);
            return f;
        }
    }

    /**
     * True when at least one row matches. Note that insertBookmark takes instanceID before userID,
     * while this method and deleteBookmark take userID first.
     */
    public boolean getBookmarkByEntityIDInstanceID(String eventID, String entityID, String userID, String instanceID) {
        return queryString("SELECT 1 FROM Bookmark WHERE EventID=? AND EntityID=? AND UserID=? AND InstanceID=?",
                eventID, entityID, userID, instanceID) != null;
    }

    public void insertBookmark(String eventID, String entityID, String instanceID, String userID) {
        // Argument order here is eventID, entityID, instanceID, userID, unlike the lookup and
        // delete methods.
        replace("Bookmark", values("EventID", eventID, "EntityID", entityID, "UserID", userID, "InstanceID", instanceID));
    }

    public void deleteBookmark(String eventID, String entityID, String userID, String instanceID) {
        db().delete("Bookmark", "EventID=? AND EntityID=? AND UserID=? AND InstanceID=?", new String[]{eventID, entityID, userID, instanceID});
    }

    /** Whether the session is in the event's itinerary with AllowRemoval "true". */
    public boolean isRemovableSessionExistsInItinerary(String eventID, String userID, String instanceID) {
        // Matches when any itinerary row of that session in the event has AllowRemoval exactly
        // 'true'.
        return queryString("SELECT 1 FROM Itinerary WHERE EventID=? AND SessionID=? AND AllowRemoval='true'", eventID, instanceID) != null;
    }

    public void removeFromItinerary(String eventID, String instanceID) {
        // Every itinerary row of that session in the event is removed.
        db().delete("Itinerary", "EventID=? AND SessionID=?", new String[]{eventID, instanceID});
    }

    /** The sessions of the event's itinerary, by start date and time. */
    public ArrayList<Session> getItinerarySessions(String eventID) {
        ArrayList<Session> list = new ArrayList<>();
        // The inner join keeps only sessions present in both tables. A session listed twice in the
        // itinerary comes back twice, and ordering is by the text of StartDate and StartTime.
        try (Cursor c = db().rawQuery("SELECT s.InstanceId, s.StartTime, s.EndTime, s.Title FROM Session s JOIN Itinerary i"
                + " ON i.EventID=s.EventId AND i.SessionID=s.InstanceId WHERE s.EventId=? ORDER BY s.StartDate, s.StartTime", new String[]{eventID})) {
            while (c.moveToNext()) {
                Session s = new Session();
                s.instanceId = c.getString(0);
                s.startTime = c.getString(1);
                s.endTime = c.getString(2);
                s.title = c.getString(3);
                list.add(s);
            }
        }
        return list;
    }

    public ArrayList<Tutorial> getTutorials(String eventID) {
        ArrayList<Tutorial> list = new ArrayList<>();
        // DisplayOrder is cast so numeric text sorts by value; only the id, URL and file name are
        // read.
        try (Cursor c = db().rawQuery("SELECT ID, UrlPath, FileName FROM Tutorial WHERE EventID=? ORDER BY CAST(DisplayOrder AS INTEGER)",
                new String[]{eventID})) {
            while (c.moveToNext()) {
                Tutorial t = new Tutorial();
                t.EventId = eventID;
                t.Id = c.getString(0);
                t.UrlPath = c.getString(1);
                t.FileName = c.getString(2);
                list.add(t);
            }
        }
        return list;
    }

    public String getTutorialSkipEnabled(String eventID) {
        // Returns null when the event has no settings row, and the first row if there are several.
        return queryString("SELECT IsSkipEnabled FROM TutorialSettings WHERE EventID=?", eventID);
    }

    /** The count of the user's unread rows of the Notification table in the event. */
    public int getUnreadNotificationCount(String eventID, String userID) {
        // COUNT always yields one row, so parseInt never sees null. A NULL IsRead counts as
        // unread, and any value other than exactly 'true', such as 'True', counts too.
        return Integer.parseInt(queryString("SELECT COUNT(*) FROM Notification WHERE EventId=? AND UserID=? AND IFNULL(IsRead,'false')<>'true'",
                eventID, userID));
    }
}
