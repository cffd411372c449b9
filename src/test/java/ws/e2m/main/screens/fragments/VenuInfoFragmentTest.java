package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
                + " VALUES ('e1','v1','Expo Hall','1 Main St','Lyon','69001','France','f1,f2','45.76','4.83','true'),"
                + " ('e1','v2','Annex','2 Side St','Lyon','69002','France','','45.77','4.84','false')");
        handler.ExecuteRequest("INSERT INTO DFloorMap (EventId, FloorMapID, FloorMapName) VALUES ('e1','f1','Hall A'), ('e1','f2','Hall B')");
    }

    private static Fragment shown(MainHome_Activity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private MainHome_Activity openVenue(int row) {
        MainHome_Activity activity = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
        activity.onOptionsItemSelectedForDynamicMenu(28, true);
        AppTestData.idle();
        ListView venues = (ListView) shown(activity).getView();
        venues.performItemClick(venues.getAdapter().getView(row, null, venues), row, row);
        AppTestData.idle();
        return activity;
    }

    @Test
    public void showsTheVenueAndItsFloorMapsWhichOpenTheirMap() {
        MainHome_Activity activity = openVenue(1);
        View view = shown(activity).getView();
        assertEquals("Expo Hall", ((TextView) view.findViewById(R.id.tv_venu_title)).getText().toString());
        assertEquals("1 Main St,Lyon,69001,France", ((TextView) view.findViewById(R.id.tv_venu_address)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_heading_floormap).getVisibility());
        LinearLayout floorMaps = view.findViewById(R.id.ll_floormap);
        assertEquals(2, floorMaps.getChildCount());
        assertEquals("Hall B", ((TextView) floorMaps.getChildAt(1).findViewById(R.id.tv_maps_value)).getText().toString());
        floorMaps.getChildAt(1).performClick();
        AppTestData.idle();
        assertTrue(shown(activity) instanceof ExchangeMap_Fragment);
        assertEquals("Hall B", ((TextView) activity.findViewById(R.id.txt_topHeading)).getText().toString());
    }

    @Test
    public void hidesTheFloorMapHeadingWithoutFloorMapsAndBackGoesToTheVenues() {
        MainHome_Activity activity = openVenue(0);
        View view = shown(activity).getView();
        assertEquals("Annex", ((TextView) view.findViewById(R.id.tv_venu_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_heading_floormap).getVisibility());
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestData.idle();
        assertTrue(shown(activity) instanceof MultiVenueFragment);
    }
}
