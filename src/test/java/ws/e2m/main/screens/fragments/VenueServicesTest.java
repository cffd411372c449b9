/*
 * Tests that the venue screens show data served by StandInServers. Each test starts after
 * StandIn.reset(), opens an event with StandIn.openEvent(null), and reaches the venue list through
 * openVenues(), which returns the list fragment's root ListView. The first test follows the venue
 * to its floor-map row and into ExchangeMap_Fragment. The second reads what VenuInfoFragment shows
 * from the weather and places replies. Values that arrive in network replies are awaited with
 * AppTestData.waitUntil; views filled from the same reply as an awaited value are asserted
 * directly.
 */
package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.StandIn;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * The venue screen with the service's venue and floor map, and the weather and places stand-ins: the
 * weather for the venue's coordinates, the nearest place's photo, phone and website.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueServicesTest {

    @Before
    public void freshService() throws Exception {
        StandIn.reset();
    }

    private static Fragment shown(MainHome_Activity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the venue list from the menu. */
    private static ListView openVenues(MainHome_Activity home) {
        home.onOptionsItemSelectedForDynamicMenu(28, true);
        AppTestData.idle();
        return (ListView) shown(home).getView();
    }

    @Test
    public void theVenueListShowsTheServicesVenueWhoseFloorMapRowOpensTheMap() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        ListView venues = openVenues(home);
        // The adapter's items are the venue names as strings, and the service data holds a single
        // venue.
        assertEquals(1, venues.getAdapter().getCount());
        assertEquals("Expo Hall", venues.getAdapter().getItem(0));
        // performItemClick hands the null view on to the item click listener together with
        // position 0.
        venues.performItemClick(null, 0, 0);
        AppTestData.idle();
        View view = shown(home).getView();
        // The address parts are joined with commas and no spaces.
        assertEquals("1 Quai Charles de Gaulle,Lyon,69006,France", ((TextView) view.findViewById(R.id.tv_venu_address)).getText().toString());
        LinearLayout floorMaps = view.findViewById(R.id.ll_floormap);
        assertEquals(1, floorMaps.getChildCount());
        assertEquals("Hall A", ((TextView) floorMaps.getChildAt(0).findViewById(R.id.tv_maps_value)).getText().toString());
        floorMaps.getChildAt(0).performClick();
        AppTestData.idle();
        assertTrue(shown(home) instanceof ExchangeMap_Fragment);
        assertEquals("Hall A", ((TextView) home.findViewById(R.id.txt_topHeading)).getText().toString());
        // The map image loads asynchronously, so this polls until the map fragment's root
        // ImageView holds a drawable; the cast relies on that root being an ImageView.
        AppTestData.waitUntil(() -> ((ImageView) shown(home).getView()).getDrawable() != null);
    }

    @Test
    public void showsTheWeatherAtTheVenueAndTheNearestPlacesPhotoPhoneAndWebsite() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        openVenues(home).performItemClick(null, 0, 0);
        AppTestData.idle();
        VenuInfoFragment fragment = (VenuInfoFragment) shown(home);
        View view = fragment.getView();

        // The stand-in computes 30 - 45.76 / 2 = 7.1 C at latitude 45.76 and 4.8 km/h of wind at longitude 4.83.
        AppTestData.waitUntil(() -> "7.1".equals(((TextView) view.findViewById(R.id.tv_weather_tempreture)).getText().toString()));
        assertEquals("C", ((TextView) view.findViewById(R.id.tv_weather_mode)).getText().toString());
        // StandInServers.weather gives "Partly cloudy" for 7.1 C, since 5 < 7.1 <= 20, and the
        // view shows the text upper-cased.
        assertEquals("PARTLY CLOUDY", ((TextView) view.findViewById(R.id.tv_venu_weather_sunny)).getText().toString());
        assertEquals("4.8", ((TextView) view.findViewById(R.id.tv_weather_wind_speed)).getText().toString());
        // Longitude 4.83 / 15 rounds to offset 0, so weather() names the zone "Etc/GMT". The local
        // time text ends with that name in capitals.
        assertTrue(((TextView) view.findViewById(R.id.tv_venu_localtime)).getText().toString().endsWith("ETC/GMT"));

        // StandInServers.places puts the phone and the website in the same details reply, so once
        // the website is set, the phone can be checked without waiting.
        AppTestData.waitUntil(() -> "expo-hall.example".equals(fragment.venueWebsite));
        assertEquals("+33 4 72 00 00 00", fragment.venuePhone);
        ImageView photo = view.findViewById(R.id.iv_google_image);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        // ph-p1 is the photo reference of the place nearest the venue's coordinates, because
        // nearbysearch lists places nearest first.
        assertTrue(fragment.venuImage.contains("photoreference=ph-p1"));
    }
}
