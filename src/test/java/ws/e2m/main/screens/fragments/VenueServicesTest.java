package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.StandIn;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * The venue screen with the weather and places stand-ins: the weather for the venue's coordinates,
 * the nearest place's photo, phone and website.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueServicesTest {

    @Before
    public void freshService() throws Exception {
        StandIn.reset();
    }

    @Test
    public void showsTheWeatherAtTheVenueAndTheNearestPlacesPhotoPhoneAndWebsite() throws Exception {
        MainHome_Activity home = StandIn.openEvent(null);
        JSONObject venue = StandIn.event(StandIn.store()).getJSONObject("Venue");
        home.databaseHandler.ExecuteRequest("INSERT INTO Venue (EventID, ID, Venue, Address, City, ZipCode, CountryName, Latitude, Longitude, IsCentigrade)"
                + " VALUES ('e1','v1','" + venue.getString("Venue") + "','" + venue.getString("Address") + "','Lyon','69006','France','"
                + venue.getString("Latitude") + "','" + venue.getString("Longitude") + "','true')");
        home.onOptionsItemSelectedForDynamicMenu(28, true);
        AppTestData.idle();
        ListView venues = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        venues.performItemClick(null, 0, 0);
        AppTestData.idle();
        VenuInfoFragment fragment = (VenuInfoFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View view = fragment.getView();

        // The stand-in computes 30 - 45.76 / 2 = 7.1 C at latitude 45.76 and 4.8 km/h of wind at longitude 4.83.
        AppTestData.waitUntil(() -> "7.1".equals(((TextView) view.findViewById(R.id.tv_weather_tempreture)).getText().toString()));
        assertEquals("C", ((TextView) view.findViewById(R.id.tv_weather_mode)).getText().toString());
        assertEquals("PARTLY CLOUDY", ((TextView) view.findViewById(R.id.tv_venu_weather_sunny)).getText().toString());
        assertEquals("4.8", ((TextView) view.findViewById(R.id.tv_weather_wind_speed)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tv_venu_localtime)).getText().toString().endsWith("ETC/GMT"));

        AppTestData.waitUntil(() -> "expo-hall.example".equals(fragment.venueWebsite));
        assertEquals("+33 4 72 00 00 00", fragment.venuePhone);
        ImageView photo = view.findViewById(R.id.iv_google_image);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(fragment.venuImage.contains("photoreference=ph-p1"));
    }
}
