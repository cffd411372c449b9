/*
 * Checks screens that fill from StandIn's data only after the sync: useful info, the agenda and
 * the grouped home grid. Each test edits the store, opens or refreshes the event, then reads the
 * shown fragment and its views. agendaTitles and groupedHome are shared steps. Calling
 * agendaTitles also navigates to the agenda, so it changes which screen is shown.
 */
package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.StandIn;
import ws.e2m.main.adapters.HomeMenuViewAdapter;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Useful info, the agenda and the grouped home grid as the service's incremental sync fills them,
 * from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncedContentTest {

    @Before
    public void freshService() throws Exception {
        StandIn.reset();
    }

    /**
     * Returns the fragment now in fragment_container, which tells which screen a selection or tap
     * opened.
     */
    private static Fragment shown(MainHome_Activity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<String> agendaTitles(MainHome_Activity home) {
        // Menu 5 is the agenda; selecting it and idling commits the fragment so that its
        // RecyclerView can be read.
        home.onOptionsItemSelectedForDynamicMenu(5, true);
        AppTestData.idle();
        RecyclerView agenda = (RecyclerView) shown(home).getView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < agenda.getAdapter().getItemCount(); i++) {
            // tv_Details holds each session's title.
            titles.add(((TextView) agenda.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_Details)).getText().toString());
        }
        return titles;
    }

    @Test
    public void usefulInfoListsTheServicesEntriesInTheirOrderAndARowOpensItsDetail() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        // Menu 29 is Useful info, the same ID the home grid test gives that row.
        home.onOptionsItemSelectedForDynamicMenu(29, true);
        AppTestData.idle();
        ListView list = home.findViewById(R.id.lv_usefulinfo_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is Parking, and row 0, clicked next, is Wi-Fi, so the service's order is kept.
        assertEquals("Parking", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_useful_title)).getText().toString());
        list.getAdapter().getView(0, null, list).performClick();
        AppTestData.idle();
        assertTrue(shown(home) instanceof UsefulInfoDescriptionFragment);
        // The detail screen sets the top heading to the entry's title.
        assertEquals("Wi-Fi", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
    }

    @Test
    public void theAgendaShowsTheServicesSessionsAndDropsOneDeletedThereAfterPullToRefresh() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        assertEquals(List.of("Keynote", "Lunch"), agendaTitles(home));

        JSONObject store = StandIn.store();
        JSONArray sessions = StandIn.event(store).getJSONArray("Session");
        // Only the second session, Lunch, is marked Deleted, and the later date makes the
        // incremental sync send the change.
        sessions.getJSONObject(1).put("Deleted", true).put("LastModifiedDate", "2026-12-02 09:00:00");
        StandIn.store(store);
        // The agenda is left for menu 45's screen before the refresh is pulled, and agendaTitles
        // opens it again afterwards so that it is rebuilt from the database.
        home.onOptionsItemSelectedForDynamicMenu(45, true);
        AppTestData.idle();
        StandIn.pullToRefresh(home);
        // The local itinerary count dropping to 1 shows that the sync finished before the agenda
        // is read again.
        AppTestData.waitUntil(() -> home.databaseHandler.getItinerarySessions("e1").size() == 1);
        assertEquals(List.of("Keynote"), agendaTitles(home));
    }

    /** Opens the event with its Home menu set to the grouped layout, type "5". */
    private static MainHome_Activity groupedHome() throws Exception {
        JSONObject store = StandIn.store();
        // The first Menu entry in the store carries the HomeTemplateID, so this sets the type of
        // the whole home grid.
        StandIn.event(store).getJSONArray("Menu").getJSONObject(0).put("HomeTemplateID", "5");
        StandIn.store(store);
        MainHome_Activity home = StandIn.openEvent(null);
        // Past the delayed scroll that the first grid, built before the sync as type "1", posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @Test
    public void inTheGroupedLayoutATileTapOpensItsScreenAndAHeaderTapNothing() throws Exception {
        MainHome_Activity home = groupedHome();
        RecyclerView grid = home.findViewById(R.id.rv_menuview);
        // Position 0 is a header in the grouped layout, so tapping it leaves
        // HomeScreenGridFragment showing, while position 3 is a tile and opens Useful info.
        AppTestData.tap(grid, 0);
        assertTrue(shown(home) instanceof HomeScreenGridFragment);
        AppTestData.tap(grid, 3);
        assertTrue(shown(home) instanceof UsefulInfo_Fragment);
    }

    @Test
    public void aGridRefreshedBackFromTheGroupedLayoutOpensATappedTile() throws Exception {
        MainHome_Activity home = groupedHome();
        RecyclerView grid = home.findViewById(R.id.rv_menuview);
        JSONObject store = StandIn.store();
        // Setting type 1 back with a newer LastModifiedDate makes the refresh replace the sticky
        // adapter with HomeMenuViewAdapter.
        StandIn.event(store).getJSONArray("Menu").getJSONObject(0).put("HomeTemplateID", "1").put("LastModifiedDate", "2026-12-02 09:00:00");
        StandIn.store(store);
        StandIn.pullToRefresh(home);
        AppTestData.waitUntil(() -> grid.getAdapter() instanceof HomeMenuViewAdapter);
        // As on the first load, the delayed scroll is allowed to run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // In the flat layout, position 2 is Useful info.
        AppTestData.tap(grid, 2);
        assertTrue(shown(home) instanceof UsefulInfo_Fragment);
    }
}
