/*
 * Robolectric test of the venue detail screen, reached from the venue list. fill() signs in and
 * adds one venue, v2, whose FloorMapIDs is empty. openVenue() then picks dynamic menu item 28,
 * clicks the first row of the list and idles, which leaves the detail in R.id.fragment_container.
 * The test checks the title, the hidden floor-map heading, and that Back returns to
 * MultiVenueFragment.
 */
package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class VenuInfoFragmentTest {

    @Before
    public void fill() {
        DataBaseHandler handler = AppTestData.signedIn(RuntimeEnvironment.getApplication());
        handler.ExecuteRequest("INSERT INTO Venue (EventID, ID, Venue, Address, City, ZipCode, CountryName, FloorMapIDs, Latitude, Longitude, IsCentigrade)"
                + " VALUES ('e1','v2','Annex','2 Side St','Lyon','69002','France','','45.77','4.84','false')");
    }

    private static Fragment shown(MainHome_Activity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private MainHome_Activity openVenue() {
        MainHome_Activity activity = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
        activity.onOptionsItemSelectedForDynamicMenu(28, true);
        AppTestData.idle();
        // The cast holds only while the list fragment's root view is the ListView itself. The row
        // view comes from the adapter, so the click carries a real view for position 0.
        ListView venues = (ListView) shown(activity).getView();
        venues.performItemClick(venues.getAdapter().getView(0, null, venues), 0, 0);
        AppTestData.idle();
        return activity;
    }

    @Test
    public void hidesTheFloorMapHeadingWithoutFloorMapsAndBackGoesToTheVenues() {
        MainHome_Activity activity = openVenue();
        View view = shown(activity).getView();
        assertEquals("Annex", ((TextView) view.findViewById(R.id.tv_venu_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_heading_floormap).getVisibility());
        // Only the ACTION_DOWN of Back is dispatched, with no ACTION_UP, so the check passes only
        // if the key handling acts on the down event.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestData.idle();
        assertTrue(shown(activity) instanceof MultiVenueFragment);
    }
}
