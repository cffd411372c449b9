/*
 * Runs each generic parser against the singleton database with a small JSON payload and reads back
 * the rows it wrote. Each test first inserts a row that the payload's Deleted list names, so a
 * passing assertion shows both the upsert and the delete. setUp installs user u1 on the shared
 * UtilClass instance because the parsers key LastUpdate rows by that user. tearDown clears it
 * again so that the singleton carries no user into other tests.
 */
package ws.e2m.main.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import ws.e2m.main.database.DataBaseConstants;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.User;
import ws.e2m.main.util.UtilClass;

/**
 * Each generic parser stores what its payload says and removes the ids its Deleted list names.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericParsersTest {

    /**
     * These are shared with the helper q, which opens the same database file by name to check what
     * the parsers wrote.
     */
    private Application context;
    private DataBaseHandler handler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.userID = "u1";
        // The parsers read the current user from this singleton. The LastUpdate assertions below
        // filter on UserID 'u1'.
        UtilClass.getInstance().user = user;
        handler = DataBaseHandler.getInstance(context);
        handler.open();
    }

    @After
    public void tearDown() {
        handler.close();
        UtilClass.getInstance().user = null;
    }

    /**
     * Flattens a query result into one string: columns joined by "|", rows by ";", and an empty
     * string when there are no rows. For example, two rows (1,a) and (2,b) give "1|a;2|b".
     */
    private String q(String sql) {
        SQLiteDatabase db = context.openOrCreateDatabase(DataBaseConstants.DATABASE_NAME, 0, null);
        try (Cursor c = db.rawQuery(sql, null)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                if (sb.length() > 0) sb.append(';');
                // getString turns SQL NULL into the text "null", so a missing value shows up in
                // the string as "null".
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
            }
            return sb.toString();
        }
    }

    private static JSONObject json(String s) throws Exception {
        // Swaps single quotes for double quotes so payloads can be written inside Java strings. As
        // a result, no value in those payloads can contain an apostrophe.
        return new JSONObject(s.replace('\'', '"'));
    }

    /**
     * Creates an empty file standing for an icon already downloaded into dir. The parsers are
     * expected to store its path instead of fetching the icon.
     */
    private File cachedIcon(String dir, String name) throws Exception {
        File f = new File(dir, name);
        new FileOutputStream(f).close();
        return f;
    }

    @Test
    public void menusAreStoredWithTheirCachedIconAndDeletedOnesRemoved() throws Exception {
        // The file name matches the last segment of MenuIconURI "icons/agenda.png", so the parser
        // resolves that URI to this cached file's absolute path.
        File icon = cachedIcon(UtilClass.getInstance().setMenuIconsDirPath("", context), "agenda.png");
        handler.ExecuteRequest("INSERT INTO Menu (EventID, ID, Description, DisplayOrder) VALUES ('e1','7','old','1')");
        // The Deleted value "7," ends with a comma, and row 7 must still be removed, so the
        // parser's id list tolerates an empty trailing entry.
        new GenericMenuParser().doParseMenu(handler, json("{'LastModifiedDate':'2026-01-02 10:00:00','Deleted':'7,',"
                + "'Data':[{'ID':'5','Name':'Agenda','DisplayOrder':'2','IsHomeMenu':'true','HomeMenuDisplayOrder':'1',"
                + "'MenuIconURI':'icons/agenda.png','IsHomeMenuGroup':'false','GroupParentId':'9'}]}"), "e1", context);
        // Name is stored in the Text column and IsHomeMenu in IsHome. Only the new row 5 remains.
        assertEquals("5|Agenda|true|" + icon.getAbsolutePath() + "|9", q("SELECT ID, Text, IsHome, MenuIconLocalPath, GroupParentID FROM Menu"));
        // The payload's LastModifiedDate is kept under the update key MENU for this user and
        // event.
        assertEquals("2026-01-02 10:00:00", q("SELECT UpdateValue FROM LastUpdate WHERE UserID='u1' AND EventID='e1' AND UpdateKey='MENU'"));
    }

    @Test
    public void appSettingsSplitSessionOptionsFromSettings() throws Exception {
        String dir = UtilClass.getInstance().setSessionIconsDirPath("e1", context);
        File icon = cachedIcon(dir, "bm.png");
        File deselect = cachedIcon(dir, "bm_Deselect.png");
        // Entries of Type 2 become session options, entries of Type 1 become app settings, and an
        // entry with an empty EntityID is dropped.
        new GenericAppSettingsParser().doParseAppSettings(handler, json("{'Data':["
                + "{'EventID':'e1','EntityID':'2','Type':'2','ID':'s1','OptionCode':'1','IsActive':'true','ImageURL':'x/bm.png'},"
                + "{'EventID':'e1','EntityID':'2','Type':'1','ID':'a1','Name':'Theme','CaptionKey':'k'},"
                + "{'EntityID':'','Type':'2','ID':'skipped'}]}"), "e1", context);
        // EntityID 2 is stored as entity type SESN. The image file bm.png gives ImageURI, and its
        // "_Deselect" companion in the same folder gives ImageURI2.
        assertEquals("s1|SESN|1|" + icon.getAbsolutePath() + "|" + deselect.getAbsolutePath(),
                q("SELECT ID, EntityType, OptionCode, ImageURI, ImageURI2 FROM EntityOptions"));
        // Only a1 reaches AppSettings, and the 'skipped' entry appears in neither table.
        assertEquals("a1|Theme|k", q("SELECT Id, Name, captionKey FROM AppSettings"));
    }

    @Test
    public void entityOptionsAreStoredAndDeletedIdsRemoved() throws Exception {
        handler.ExecuteRequest("INSERT INTO EntityOptions (EventID, ID) VALUES ('e1','old')");
        GenericreadEntityOptionsParser parser = new GenericreadEntityOptionsParser();
        // Data is a single object here, not an array, and the parser still stores it.
        parser.doParse(handler, json("{'LastModifiedDate':'2026-01-03 00:00:00','Deleted':'old,',"
                + "'Data':{'ID':'o2','Name':'Rate','EntityType':'SESN','OptionCode':'4','IsActive':'true'}}"), "e1", context);
        assertEquals("o2|Rate|4", q("SELECT ID, Name, OptionCode FROM EntityOptions"));
        // The parser keeps the deleted ids as a quoted, comma-separated list ready for an SQL IN
        // clause. "old," becomes "'old'" with the trailing comma dropped.
        assertEquals("'old'", parser.deleted);
        // This parser records its update date under the key OPTN.
        assertEquals("2026-01-03 00:00:00", q("SELECT UpdateValue FROM LastUpdate WHERE UpdateKey='OPTN'"));
    }

    @Test
    public void nodesAreStoredAndBlankPostDatesTakeTheModifiedDate() throws Exception {
        handler.ExecuteRequest("INSERT INTO Nodes (EventID, NodeID) VALUES ('e1','3')");
        new GenericNodesParser().doParseNodes(handler, json("{'Deleted':'3','Data':[{'ID':'4','Name':'Lounge',"
                + "'LastPostedDate':'0001-01-01 00:00:00','LastModifiedDate':'2026-02-03 04:05:06','LastMessageType':'2'}]}"), "e1");
        // A LastPostedDate of 0001-01-01 counts as blank, so the node's LastModifiedDate is used
        // instead, reformatted to "yyyy-MM-dd hh:mm a" with the seconds dropped. LastMessageType 2
        // is stored as the label "Image".
        assertEquals("4|Lounge|Image|2026-02-03 04:05 AM", q("SELECT NodeID, NodeName, LastPostedMessage, LastPostedDate FROM Nodes"));
    }

    @Test
    public void profileImagesAreStoredWithFullSizeUrls() throws Exception {
        handler.ExecuteRequest("INSERT INTO ProfileImage (UserID, EventID, ID) VALUES ('u1','e1','1')");
        new GenericProfileMultiimage().doParseGenericProfileMultiimage(handler, json("{'Deleted':'1','Data':[{'ParentID':'u1','ID':'2',"
                + "'ImageUrl':'img/p_thumb.jpeg','OrderNo':'3','IsDefault':'true'}]}"), "e1");
        // The relative thumbnail path becomes a full URL on the CMS host with "_thumb" removed,
        // OrderNo is stored as DisplayOrder, and IsDefault 'true' is stored as 1.
        assertEquals("2|https://cms.example/img/p.jpeg|3|1", q("SELECT ID, ImageUrl, DisplayOrder, IsDefault FROM ProfileImage"));
    }

    @Test
    public void meetingTopicsAndSubtopicsAreStoredAndDeletedIdsRemoved() throws Exception {
        handler.ExecuteRequest("INSERT INTO MeetingTopic (EventID, TopicID) VALUES ('e1','1')");
        handler.ExecuteRequest("INSERT INTO MeetingSubTopic (EventID, SubTopicID) VALUES ('e1','1')");
        new GenericMeetingTopicParser().doParseMeetingTopic(handler, json("{'Deleted':'1','Data':[{'ID':'2','Name':'Sales','Displayorder':'1'}]}"), "e1");
        // Each parser removes id 1 only from its own table, and the subtopic keeps its ParentID
        // link to topic 2.
        new GenericMeetingSubTopicParser().doParseMeetingSubTopic(handler, json("{'Deleted':'1','Data':[{'ID':'5','Name':'Leads','ParentID':'2'}]}"), "e1");
        assertEquals("2|Sales|1", q("SELECT TopicID, TopicName, Displayorder FROM MeetingTopic"));
        assertEquals("5|Leads|2", q("SELECT SubTopicID, SubTopicName, ParentID FROM MeetingSubTopic"));
    }

    @Test
    public void eventContentPartsAreStoredDeletedIdsRemovedByTheirOwnKeyAndRealDatesKept() throws Exception {
        handler.ExecuteRequest("INSERT INTO UsefulInfo (EventID, UsefulInfoID, title) VALUES ('e1','old','x')");
        handler.ExecuteRequest("INSERT INTO DFloorMap (EventId, FloorMapID) VALUES ('e1','old')");
        handler.ExecuteRequest("INSERT INTO Session (EventId, InstanceId) VALUES ('e1','old')");
        GenericEventContentParser parser = new GenericEventContentParser();
        parser.doParse(handler, "UsefulInfo", json("{'LastModifiedDate':'2026-01-04 00:00:00','Deleted':'old,',"
                + "'Data':[{'ID':'1','Title':'Wifi','Description':'<p>net</p>','DisplayOrder':'2'}]}"), "e1");
        // This LastModifiedDate is the 0001-01-01 placeholder, which is why no LastUpdate row is
        // written for DFloorMap below.
        parser.doParse(handler, "DFloorMap", json("{'LastModifiedDate':'0001-01-01 00:00:00','Deleted':'old',"
                + "'Data':[{'ID':'f1','FloorMapName':'Hall','ImageFilePath':'maps/h.png'}]}"), "e1");
        // An empty Data array still applies the Deleted list.
        parser.doParse(handler, "Session", json("{'Deleted':'old','Data':[]}"), "e1");
        parser.doParse(handler, "Itinerary", json("{'Data':[{'ID':'i1','SessionID':'s1','AllowRemoval':'true'}]}"), "e1");
        // The same itinerary id parsed twice updates one row, so the second AllowRemoval value
        // wins and no duplicate row appears.
        parser.doParse(handler, "Itinerary", json("{'Data':[{'ID':'i1','SessionID':'s1','AllowRemoval':'false'}]}"), "e1");
        assertEquals("1|Wifi|<p>net</p>|2", q("SELECT UsefulInfoID, title, Description, DisplayOrder FROM UsefulInfo"));
        // The relative ImageFilePath gets the CMS host prefixed.
        assertEquals("f1|Hall|https://cms.example/maps/h.png", q("SELECT FloorMapID, FloorMapName, ImageFilePath FROM DFloorMap"));
        assertEquals("", q("SELECT InstanceId FROM Session"));
        assertEquals("i1|false", q("SELECT ID, AllowRemoval FROM Itinerary"));
        // Only UsefulInfo had a real modified date, so LastUpdate holds that single row, keyed by
        // the content name.
        assertEquals("UsefulInfo|2026-01-04 00:00:00", q("SELECT UpdateKey, UpdateValue FROM LastUpdate"));
    }

    @Test
    public void theUsersQrImageIsStoredAsBase64() throws Exception {
        // Port 0 makes the OS choose a free port, which is read back below when the payload URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] image = "PNGDATA".getBytes(StandardCharsets.UTF_8);
        server.createContext("/qr.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            // The User row must exist beforehand, because the parser fills QrGamePath into that
            // row.
            handler.ExecuteRequest("INSERT INTO User (UserID) VALUES ('u1')");
            new GenericUserInfoParser().doParseUserInfo(handler, json("{'QRForGamePath':'http://127.0.0.1:" + server.getAddress().getPort()
                    + "/qr.png'}"), "e1", "u1");
            // The downloaded bytes are stored as Base64 without line breaks, so the expected value
            // is encoded the same way.
            assertEquals(Base64.encodeToString(image, Base64.NO_WRAP), q("SELECT QrGamePath FROM User"));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void tutorialSettingsAndFilesAreStored() throws Exception {
        handler.ExecuteRequest("INSERT INTO Tutorial (EventID, ID) VALUES ('e1','old')");
        // This parser takes raw JSON text, not a JSONObject, so the payload uses escaped double
        // quotes.
        new GenericTutorialDataParser().doParse(handler, "{\"ResultSet\":{\"ID\":\"t\",\"IsSkipEnabled\":\"true\",\"Deleted\":\"old\","
                + "\"TutorialFiles\":[{\"ID\":\"1\",\"FilePath\":\"tut/1.png\",\"DisplayOrder\":\"1\"},"
                + "{\"ID\":\"2\",\"FilePath\":\"http://x/2.png\",\"DisplayOrder\":\"2\"}]}}", "e1");
        assertEquals("t|true", q("SELECT ID, IsSkipEnabled FROM TutorialSettings WHERE EventID='e1'"));
        // A relative FilePath gets the CMS host prefixed, while an absolute http URL is kept as
        // given. "old" has been deleted.
        assertEquals("1|https://cms.example/tut/1.png;2|http://x/2.png", q("SELECT ID, UrlPath FROM Tutorial ORDER BY ID"));
    }

    @Test
    public void anAttendeePageStoresAttendeesAndItsPagingValues() throws Exception {
        handler.ExecuteRequest("INSERT INTO Attendee (EventID, AttendeeID) VALUES ('e1','a0')");
        ParseAttendeeDataByEventID parser = new ParseAttendeeDataByEventID();
        // The attendees sit under "Attendees", and the paging values sit beside it at the top
        // level of the payload.
        parser.doParse(handler, "{\"Attendees\":{\"Deleted\":\"a0\",\"Data\":[{\"ID\":\"a1\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\","
                + "\"AgendaViewType\":\"2\"}]},\"RecordCount\":\"41\",\"TotalPage\":\"3\",\"CurrentPage\":\"1\",\"NextPage\":\"2\"}", "e1");
        assertEquals("a1|Ann|Lee|2", q("SELECT AttendeeID, FirstName, LastName, AgendaViewType FROM Attendee"));
        // The paging values are kept on the parser as given in the payload: record count 41, page
        // 1 of 3, next page 2.
        assertEquals("41 3 1 2", parser.recordCount + " " + parser.totalPage + " " + parser.currentPage + " " + parser.nextPage);
        // The payload has no sort type, so the parser leaves it null.
        assertNull(parser.sortType);
    }
}
