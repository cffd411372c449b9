/*
 * Works with the E2M service over HTTP and drives sign-in through the real screens. store, reset
 * and event read or replace the service's whole JSON store through a single endpoint, so a test
 * can set the service's data before it runs the app. signIn fills the start screen and clicks
 * sign-in. openEvent builds on signIn: it waits for the event list, opens the one event and
 * returns the home screen once its first sync has filled the menu grid.
 */
package ws.e2m.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Reaches the stand-in servers that build/with-stand-ins.sh brings up: reads and replaces the E2M
 * service's store, and signs in through the start as a person would.
 */
public final class StandIn {

    /**
     * One URL serves both reading (GET) and replacing (PUT) the store.
     */
    private static final String STORE = "https://service.example/StandIn/Store";

    private StandIn() {
    }

    /**
     * Returns the store exactly as the service sends it.
     */
    public static JSONObject store() throws Exception {
        return new JSONObject(request("GET", null));
    }

    /**
     * A PUT replaces the whole store, so a caller changes one part by editing the object that
     * store() returned and sending all of it back.
     */
    public static void store(JSONObject store) throws Exception {
        request("PUT", store.toString());
    }

    /** Puts the stand-in's store back to its data file, as a fresh service. */
    public static void reset() throws Exception {
        // The path is relative to the working directory, so this works only when tests run from
        // the project root.
        request("PUT", new String(Files.readAllBytes(Paths.get("stubs/server/data/store.json")), StandardCharsets.UTF_8));
    }

    /**
     * Gives the first entry of the store's "Events" array and throws JSONException if that array
     * is missing or empty.
     */
    public static JSONObject event(JSONObject store) throws Exception {
        return store.getJSONArray("Events").getJSONObject(0);
    }

    /**
     * A null body means no request body. HttpURLConnection throws IOException from getInputStream
     * for an error status, so a failed request fails the test.
     */
    private static String request(String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(STORE).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must be set before getOutputStream, or that call throws.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Pulls the home grid down to refresh, as a finger would. */
    public static void pullToRefresh(MainHome_Activity home) throws Exception {
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, with no gesture. This throws NoSuchFieldException if the library ever renames
        // that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_container))).onRefresh();
    }

    /** Signs in on the start with that e-mail and PIN and waits for the service's answer. */
    public static EventListActivity signIn(String email, String pin) throws Exception {
        // The click below starts sign-in and returns at once. Callers that need the result wait
        // for it themselves, as openEvent does.
        EventListActivity start = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.et_email)).setText(email);
        ((EditText) start.findViewById(R.id.et_pin)).setText(pin);
        start.findViewById(R.id.btn_sign_in).performClick();
        return start;
    }

    /** Signs in as the service's user, opens the event and waits for the first sync to fill the home grid. */
    public static MainHome_Activity openEvent(Intent extras) throws Exception {
        EventListActivity start = signIn("ann@example.com", "1234");
        android.widget.ListView events = start.findViewById(R.id.lv_events);
        // Requires the list to show exactly one event. A store with more events makes this wait
        // until it times out.
        AppTestData.waitUntil(() -> events.getAdapter() != null && events.getAdapter().getCount() == 1);
        // The position-0 click goes through the list's item-click listener. Passing a null view is
        // allowed here because only the position is used.
        events.performItemClick(null, 0, 0);
        // Robolectric records the started activity instead of running it, so the recorded intent
        // is taken and built by hand below. That lets extras be merged into it first.
        Intent open = shadowOf(start).getNextStartedActivity();
        if (extras != null) {
            // putExtras adds the extras to those already present and overwrites keys that appear
            // in both.
            open.putExtras(extras);
        }
        MainHome_Activity home = Robolectric.buildActivity(MainHome_Activity.class, open).setup().get();
        // The grid is looked up inside the condition because it may not exist until the home
        // screen's fragment has been attached.
        AppTestData.waitUntil(() -> {
            RecyclerView grid = home.findViewById(R.id.rv_menuview);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        return home;
    }
}
