/*
 * Robolectric tests of the useful-info screen, driven through MainHome_Activity's dynamic menu
 * with rows written straight into the local database. fill() gives every test a signed-in
 * DataBaseHandler from AppTestData, and info() inserts UsefulInfo rows through it.
 * openUsefulInfo() opens the screen, and shown() returns the fragment that sits in
 * R.id.fragment_container. Rows have to be inserted before openUsefulInfo() runs, as in the second
 * test, so that they exist when the screen opens.
 */
package ws.e2m.main.screens.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class UsefulInfoFragmentTest {

    private DataBaseHandler handler;

    @Before
    public void fill() {
        handler = AppTestData.signedIn(RuntimeEnvironment.getApplication());
    }

    /**
     * The SQL is joined from the arguments as they are, so no argument may hold a single quote;
     * the HTML in the test uses only double quotes. Every row is stored under event e1.
     */
    private void info(String id, String title, String html, String order) {
        handler.ExecuteRequest("INSERT INTO UsefulInfo (EventID, UsefulInfoID, title, Description, DisplayOrder) VALUES ('e1','"
                + id + "','" + title + "','" + html + "','" + order + "')");
    }

    private MainHome_Activity openUsefulInfo() {
        MainHome_Activity activity = Robolectric.buildActivity(MainHome_Activity.class).setup().get();
        // Picks dynamic menu item 29 with the flag set to true, then idles so the fragment
        // transaction has been carried out before the caller looks at the screen.
        activity.onOptionsItemSelectedForDynamicMenu(29, true);
        AppTestData.idle();
        return activity;
    }

    private static Fragment shown(MainHome_Activity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void showsTheNoDataTextWithoutEntries() {
        MainHome_Activity activity = openUsefulInfo();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_usefulinfo_list).getVisibility());
    }

    @Test
    public void aSingleEntryOpensItsDetailWhoseHttpLinksGoToTheBrowserDialog() {
        info("1", "Wifi", "<a href=\"http://wifi.example\">net</a>", "1");
        MainHome_Activity activity = openUsefulInfo();
        // Beyond what idle() in openUsefulInfo() already ran, this also runs main-looper work
        // posted up to 250 ms ahead, before the shown fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(shown(activity) instanceof UsefulInfoDescriptionFragment);
        assertEquals("Wifi", ((TextView) activity.findViewById(R.id.txt_topHeading)).getText().toString());
        WebView webView = shown(activity).getView().findViewById(R.id.webview);
        assertEquals("<a href=\"http://wifi.example\">net</a>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // A true result means the client stops the http link from loading and shows its URL as the
        // message of the latest alert dialog. A mailto link gives false, so the WebView is left to
        // handle it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://wifi.example"));
        assertEquals("http://wifi.example", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@b.example"));
    }
}
