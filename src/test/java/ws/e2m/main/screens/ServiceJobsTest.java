/*
 * Runs whole user jobs against StandIn, which keeps the service's data as a JSON store. Tests read
 * that store with StandIn.store() and write it back with StandIn.store(store). A test changes the
 * store, drives the activity, then waits with AppTestData.waitUntil until the background work
 * shows up in the UI, the local database or the store. The @Before reset gives each test a fresh
 * store, so edits made in one test never reach another.
 */
package ws.e2m.main.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.StandIn;
import ws.e2m.main.adapters.HomeMenuViewAdapter;
import ws.e2m.main.models.Menu;
import ws.e2m.main.social.YammerPreference;
import ws.e2m.main.util.AppPreferences;

/**
 * The jobs that run through the E2M service stand-in: sign-in, the first sync, pull to refresh,
 * messages, log out and push captures.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void freshService() throws Exception {
        // Without this reset, menus, sessions and bookmarks changed by one test would still be in
        // the store for the next.
        StandIn.reset();
    }

    private static RecyclerView grid(MainHome_Activity home) {
        return home.findViewById(R.id.rv_menuview);
    }

    /**
     * Reads the tile names in adapter order, so one list comparison checks both which menus show
     * and their order.
     */
    private static List<String> names(MainHome_Activity home) {
        HomeMenuViewAdapter adapter = (HomeMenuViewAdapter) grid(home).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).name);
        return names;
    }

    /**
     * Returns -1 when no tile has the name, so the tests that use it assume the tile is present.
     */
    private static int position(MainHome_Activity home, String name) {
        return names(home).indexOf(name);
    }

    @Test
    public void signInListsTheEventsAndOpeningOneSyncsItsMenusWithTheirIcons() throws Exception {
        // With null, no launch extras are passed; the notification test at the end passes an
        // Intent that carries a notification ID.
        MainHome_Activity home = StandIn.openEvent(null);
        // Only the token's prefix is fixed, so only its first four characters are compared.
        assertEquals("jwt-", home.pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()).substring(0, 4));
        // The expected list pins both the synced menus and their order, and Log out and Leave
        // event are ordinary tiles among them.
        assertEquals(List.of("Agenda", "Venue", "Useful info", "Messages", "Networking", "Tutorial", "Log out", "Leave event"), names(home));
        assertEquals("Welcome", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
        // Menu 5 of event e1 is the Agenda row, and its MenuLocalPath must point to an icon file
        // that was written during the sync.
        Menu agenda = home.databaseHandler.getMenubyID("e1", "5");
        assertTrue(new File(agenda.MenuLocalPath).isFile());
        // Position 0 holds Agenda, so a drawable on its icon shows that the stored file was loaded
        // into the tile.
        ImageView icon = grid(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_menu_icon);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void aWrongPinShowsTheServicesMessage() throws Exception {
        // StandIn refuses PIN 9999 for this address and answers with its own error text, which the
        // app shows as a toast.
        EventListActivity start = StandIn.signIn("ann@example.com", "9999");
        // The check polls because the toast appears only after the sign-in request has answered.
        AppTestData.waitUntil(() -> "The e-mail or PIN is not right.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_sign_in).getVisibility());
    }

    @Test
    public void pullToRefreshShowsAMenuAddedOnTheServiceAndDropsADeletedOne() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        JSONObject store = StandIn.store();
        // StandIn.event(store) gives the event's own object inside the store, and edits to it
        // reach the service only once the whole store is written back.
        JSONArray menus = StandIn.event(store).getJSONArray("Menu");
        // A new home menu with ID 70 is appended with a later LastModifiedDate, so the incremental
        // sync picks it up.
        menus.put(new JSONObject().put("ID", "70").put("Name", "Sponsors").put("DisplayOrder", "9").put("IsHomeMenu", "true")
                .put("HomeMenuDisplayOrder", "9").put("LastModifiedDate", "2026-12-02 09:00:00"));
        // Menu 14 is not removed from the array but marked Deleted with a new date, which is how
        // the sync learns to drop it; the assertion then expects Messages to be gone.
        for (int i = 0; i < menus.length(); i++) {
            if (menus.getJSONObject(i).getString("ID").equals("14")) {
                menus.getJSONObject(i).put("Deleted", true).put("LastModifiedDate", "2026-12-02 09:00:00");
            }
        }
        StandIn.store(store);

        StandIn.pullToRefresh(home);
        // Waiting for the added tile first makes sure the refresh has finished; checking only that
        // Messages is missing could pass before the refresh ran.
        AppTestData.waitUntil(() -> names(home).contains("Sponsors"));
        assertFalse(names(home).contains("Messages"));
    }

    @Test
    public void messagesFillTheListDropDeletedSendersAndCountOnTheMessagesTile() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        // One more MsgList row is added locally for sender u3 with 5 unread messages; the total of
        // 7 means the synced rows hold 2.
        home.databaseHandler.ExecuteRequest("INSERT INTO MsgList (EventID, UserID, SenderID, MessageCount) VALUES ('e1','u1','u3','5')");
        assertEquals(7, home.databaseHandler.getAllMsgUnReadCount("e1", "u1"));
        // MessageTask runs with the stored JWT, and after the empty first argument it is given
        // event e1 and user u1.
        new ws.e2m.main.asynctask.MessageTask(home, home.pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()), home.databaseHandler,
                null, false).execute("", "e1", "u1");
        // The count falls from 7 to 2 when the task drops the u3 row, which the service does not
        // list, and keeps the 2 synced unread messages.
        AppTestData.waitUntil(() -> home.databaseHandler.getAllMsgUnReadCount("e1", "u1") == 2);
        // The badge on the Messages tile must show the same 2 as the database count.
        TextView badge = grid(home).findViewHolderForAdapterPosition(position(home, "Messages")).itemView.findViewById(R.id.tv_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void logOutFromTileThirtyNineEndsTheSessionAndSignsOutOfTheSocialServices() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        // position finds Log out by its name, so the tap does not depend on where the tile sits.
        AppTestData.tap(grid(home), position(home, "Log out"));
        AppTestData.waitUntil(home::isFinishing);
        // An empty Sessions object in the store shows that the session ended on the service side,
        // not only on the device.
        assertEquals(0, StandIn.store().getJSONObject("Sessions").length());
        AppPreferences pref = home.pref;
        assertEquals("", pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()));
        // The social sign-ins are cleared as well: the Twitter flag becomes the text false, and
        // the Yammer and FACKBOOK_ACCESS_TOKEN tokens become empty strings.
        assertEquals("false", pref.LoadPreferences("is_twitter_loggedin"));
        // The Yammer token is kept in its own SharedPreferences file, and the default of null
        // makes a missing key fail the empty-string check.
        assertEquals("", home.getSharedPreferences("ws.e2m.main.YammerPreference", 0).getString(YammerPreference.KEY_TOKEN, null));
        assertEquals("", pref.LoadPreferences(AppPreferences.Storage.FACKBOOK_ACCESS_TOKEN.name()));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The recorded intent is used to build the next screen, which must come up on the sign-in
        // form.
        EventListActivity start = Robolectric.buildActivity(EventListActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_sign_in).getVisibility());
    }

    @Test
    public void logOutFromTheEventListEndsTheSessionAndShowsTheSignInForm() throws Exception {
        // StandIn accepts PIN 1234 for this address, unlike the 9999 used in the refused sign-in.
        EventListActivity start = StandIn.signIn("ann@example.com", "1234");
        // Waiting for the event list makes sure sign-in has finished before logout is pressed.
        AppTestData.waitUntil(() -> start.findViewById(R.id.ll_events).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.btn_logout).performClick();
        AppTestData.waitUntil(() -> start.findViewById(R.id.ll_sign_in).getVisibility() == View.VISIBLE);
        assertEquals(0, StandIn.store().getJSONObject("Sessions").length());
        assertEquals("", start.pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()));
    }

    @Test
    public void theBookmarkActionIsAddedThenRemovedOnTheService() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        // Selecting menu 5, the synced Agenda, opens the agenda screen in fragment_container.
        home.onOptionsItemSelectedForDynamicMenu(5, true);
        // Idling lets the fragment transaction commit before its view is read.
        AppTestData.idle();
        RecyclerView agenda = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The first agenda row's bookmark control toggles: the first click adds the bookmark and
        // the next click removes it.
        View bookmark = agenda.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_swap_bookmrk);
        bookmark.performClick();
        // Log lines tagged GATracker are polled because the service request finishes after the
        // click.
        AppTestData.waitUntil(() -> ShadowLog.getLogsForTag("GATracker").stream().anyMatch(log -> log.msg.contains("| Bookmark |")));
        // Session s1, the first row, becomes the only bookmark in the store.
        assertEquals("s1", StandIn.event(StandIn.store()).getJSONArray("Bookmarks").getJSONObject(0).getString("InstanceID"));
        bookmark.performClick();
        AppTestData.waitUntil(() -> ShadowLog.getLogsForTag("GATracker").stream().anyMatch(log -> log.msg.contains("| Remove Bookmark |")));
        assertEquals(0, StandIn.event(StandIn.store()).getJSONArray("Bookmarks").length());
    }

    @Test
    public void openingTheHomeFromANotificationRecordsTheCapture() throws Exception {
        // The notificationID extra marks the launch as coming from a push, and n42 is just an ID
        // to look for in the store.
        Bundle extras = new Bundle();
        extras.putString("notificationID", "n42");
        StandIn.openEvent(new Intent().putExtras(extras));
        AppTestData.waitUntil(() -> {
            // JSONException is a checked exception, so it is wrapped in an AssertionError in order
            // to leave the lambda.
            try {
                JSONArray captures = StandIn.event(StandIn.store()).getJSONArray("Captures");
                // Exactly one capture carrying that ID means the launch was reported once.
                return captures.length() == 1 && captures.getJSONObject(0).getString("NotificationID").equals("n42");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
