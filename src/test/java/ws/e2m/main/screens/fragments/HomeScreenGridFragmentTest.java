/*
 * Builds the home menu grid from rows written straight into the local database. The tests check
 * which tiles show, how each layout type draws them and what a tile tap does. The layout type is
 * the HomeTemplateID of menu 45, which layoutType writes before the activity is opened, so each
 * test picks a type first. UtilClass.isVideoWallIncluded is a static flag shared across tests and
 * is reset after each one.
 */
package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.adapters.HomeMenuStickyViewAdapter;
import ws.e2m.main.adapters.HomeMenuViewAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.uielements.GroupHomeDialogFrag;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenGridFragmentTest {

    private DataBaseHandler handler;

    @Before
    public void fill() {
        handler = AppTestData.signedIn(RuntimeEnvironment.getApplication());
        // Nine home menus are given display orders 1 to 9, and the last argument is true only for
        // 55, the menu the tutorial test treats as a system menu.
        String[][] home = {{"5", "Agenda"}, {"9", "Nine"}, {"10", "Ten"}, {"24", "TwentyFour"}, {"25", "TwentyFive"},
                {"17", "Video wall"}, {"28", "Venue"}, {"26", "Leave event"}, {"55", "Tutorial"}};
        for (int i = 0; i < home.length; i++) {
            AppTestData.menu(handler, home[i][0], home[i][1], String.valueOf(i + 1), null, false, home[i][0].equals("55"));
        }
        // Networking is passed true as the group flag, and giving Speed dating and Useful info the
        // parent ID 60 puts them inside the group instead of on the grid.
        AppTestData.menu(handler, "60", "Networking", "20", null, true, false);
        AppTestData.menu(handler, "61", "Speed dating", "1", "60", false, false);
        AppTestData.menu(handler, "29", "Useful info", "2", "60", false, false);
        // Attendee u1 with AgendaViewType 2 is what brings the Agenda (Admin View) tile into the
        // grid.
        handler.ExecuteRequest("INSERT INTO Attendee (EventID, AttendeeID, AgendaViewType) VALUES ('e1','u1','2')");
    }

    @After
    public void reset() {
        // The flag is static, so a test that sets it would otherwise leak into the next test.
        UtilClass.isVideoWallIncluded = false;
    }

    private void layoutType(String type) {
        // INSERT OR REPLACE lets layoutType be called several times in one test, with each call
        // overwriting menu 45's template.
        handler.ExecuteRequest("INSERT OR REPLACE INTO Menu (EventID, ID, Description, DisplayOrder, HomeTemplateID) VALUES ('e1','45','','0','" + type + "')");
    }

    private MainHome_Activity open() {
        // setup runs create, start and resume, and idle then lets posted work such as fragment
        // commits finish.
        MainHome_Activity activity = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
        AppTestData.idle();
        return activity;
    }

    private static RecyclerView grid(MainHome_Activity activity) {
        return activity.findViewById(R.id.fragment_container).findViewById(R.id.rv_menuview);
    }

    private static List<String> names(RecyclerView grid) {
        HomeMenuViewAdapter adapter = (HomeMenuViewAdapter) grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).name);
        return names;
    }

    @Test
    public void showsTheHomeMenusButTheHiddenOnesAndTheAdminViewForAnAdminAttendee() {
        layoutType("1");
        MainHome_Activity activity = open();
        RecyclerView grid = grid(activity);
        // Nine, Ten, TwentyFour, TwentyFive and Video wall are left out, and with an admin
        // attendee Agenda is followed by its admin view.
        assertEquals(List.of("Agenda", "Agenda (Admin View)", "Venue", "Leave event", "Tutorial", "Networking"), names(grid));
        TextView firstTile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_menu_name);
        assertEquals("Agenda", firstTile.getText().toString());

        // Video wall is checked only after updateHomeScreenGrid rebuilds the grid with the flag
        // set.
        UtilClass.isVideoWallIncluded = true;
        ((HomeScreenGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).updateHomeScreenGrid();
        assertTrue(names(grid(activity)).contains("Video wall"));
    }

    @Test
    public void eachLayoutTypeUsesItsRowLayoutAndTypeFiveGroupsTheMenus() {
        // Holds the expected row layout for types 1 to 4, indexed by type minus 1; types 2 and 4
        // share row_grid.
        int[] rows = {R.layout.row_grid_template1, R.layout.row_grid, R.layout.row_grid_template3, R.layout.row_grid};
        for (int type = 1; type <= 4; type++) {
            layoutType(String.valueOf(type));
            ActivityController<MainHome_Activity> controller = Robolectric.buildActivity(MainHome_Activity.class).setup();
            RecyclerView grid = grid(controller.get());
            // All four types show the same six tiles, and only the row layout differs.
            assertEquals(6, grid.getAdapter().getItemCount());
            assertEquals(rows[type - 1], shadowOf(grid.findViewHolderForAdapterPosition(0).itemView).getSourceLayoutResId());
            // Each activity is torn down before the next type is written, so only one grid is live
            // at a time.
            controller.pause().stop().destroy();
        }
        layoutType("5");
        RecyclerView grid = grid(open());
        HomeMenuStickyViewAdapter sticky = (HomeMenuStickyViewAdapter) grid.getAdapter();
        // "Get Started" and its 6 tiles, then the group "Networking" and its 2 tiles.
        assertEquals(10, sticky.getItemCount());
        // Position 0 is the Get Started header and 1 to 6 are its tiles, so the Networking header
        // sits at 7 with its two tiles at 8 and 9.
        assertEquals("Networking", ((TextView) grid.findViewHolderForAdapterPosition(7).itemView).getText().toString());
    }

    @Test
    public void aTileTapOpensItsScreen() {
        layoutType("1");
        MainHome_Activity activity = open();
        // Position 2 is Venue in the list checked above, and its screen is MultiVenueFragment.
        AppTestData.tap(grid(activity), 2);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof MultiVenueFragment);
    }

    @Test
    public void theHomeButtonOpensTheSideMenuWhoseRowsOpenTheirScreen() {
        layoutType("1");
        MainHome_Activity activity = open();
        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.side_menu_container).getVisibility());
        // menuSlidingFragment is a static field of MainHome_Activity, and its view is the side
        // menu's ListView.
        android.widget.ListView menu = (android.widget.ListView) MainHome_Activity.menuSlidingFragment.getView();
        int venue = 0;
        while (!((TextView) menu.getAdapter().getView(venue, null, menu)).getText().toString().equals("Venue")) venue++;
        // A null view is enough for performItemClick to reach the list's click listener with the
        // position.
        menu.performItemClick(null, venue, venue);
        AppTestData.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MultiVenueFragment);
        // Choosing a row also closes the side menu.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.side_menu_container).getVisibility());
    }

    @Test
    public void aGroupTileOpensTheGroupsMenusAndTheCrossClosesIt() {
        layoutType("1");
        MainHome_Activity activity = open();
        // Position 5 is the Networking group tile.
        AppTestData.tap(grid(activity), 5);
        GroupHomeDialogFrag dialog = (GroupHomeDialogFrag) activity.getSupportFragmentManager().findFragmentByTag("GroupHomeDialogFrag");
        RecyclerView groupGrid = dialog.getDialog().findViewById(R.id.rv_menuview);
        assertEquals("Networking", ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("Speed dating", "Useful info"), names(groupGrid));
        dialog.getDialog().findViewById(R.id.btn_cross).performClick();
        AppTestData.idle();
        // Once the cross is pressed and the looper idles, the dialog fragment is no longer in the
        // manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GroupHomeDialogFrag"));
    }

    @Test
    public void tileTwentySixLeavesTheEvent() {
        layoutType("1");
        MainHome_Activity activity = open();
        // Position 3 is Leave event, menu 26; the tap clears the current event, finishes the
        // activity and starts EventListActivity.
        AppTestData.tap(grid(activity), 3);
        assertEquals("", new AppPreferences(activity).LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name()));
        assertTrue(activity.isFinishing());
        assertEquals(EventListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tileFiftyFiveOpensTheTutorialOnlyForASystemMenu() {
        layoutType("1");
        MainHome_Activity activity = open();
        // Position 4 is Tutorial, and with the system flag set the tap starts TutorialActivity.
        AppTestData.tap(grid(activity), 4);
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Menu 55 is rewritten with the flag false and the same display order, so Tutorial is
        // still at position 4, but its tap starts nothing and shows no venue screen.
        AppTestData.menu(handler, "55", "Tutorial", "9", null, false, false);
        activity = open();
        AppTestData.tap(grid(activity), 4);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MultiVenueFragment);
    }
}
