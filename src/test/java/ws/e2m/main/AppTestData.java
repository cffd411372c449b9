/*
 * Sets up shared state for the screen tests and drives them. signedIn writes a user, one event, a
 * token and the current-event preference into the singleton database and preferences. menu adds
 * rows to the same event. idle, waitUntil and tap then run the main looper so that posted work,
 * and work that background threads post back, reaches the views before the test asserts.
 */
package ws.e2m.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Events;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.models.User;
import ws.e2m.main.util.AppPreferences;

/**
 * Fills the app's database and preferences as a signed-in user with one current event, and drives
 * the main looper for the screen tests.
 */
public final class AppTestData {

    /**
     * These ids tie the rows together: the event is inserted under USER, and menu rows and
     * preferences point at EVENT.
     */
    public static final String EVENT = "e1", USER = "u1";

    private AppTestData() {
    }

    /**
     * Both the token and the current-event preference are saved, so screens that check for a
     * session open directly on this event. The handler is returned so tests can insert more rows
     * through it.
     */
    public static DataBaseHandler signedIn(Context context) {
        DataBaseHandler handler = DataBaseHandler.getInstance(context);
        User user = new User();
        user.userID = USER;
        user.email = "ann@example.com";
        user.firstName = "Ann";
        user.lastName = "Lee";
        handler.insertUser(user);
        Events event = new Events();
        event.eventID = EVENT;
        event.eventName = "Expo 2026";
        event.topBar = "#00695C";
        handler.insertEvents(Collections.singletonList(event), USER);
        AppPreferences pref = new AppPreferences(context);
        pref.SavePreferences(AppPreferences.Storage.JWT_TOKEN.name(), "jwt-1");
        pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), EVENT);
        return handler;
    }

    /** A home menu (or a group's menu when group is given) of the event. */
    public static void menu(DataBaseHandler handler, String id, String name, String homeOrder, String group, boolean isGroup, boolean isSystem) {
        MenuList m = new MenuList();
        m.EventID = EVENT;
        m.ID = id;
        m.Text = name;
        m.DisplayOrder = homeOrder;
        // Every menu is marked as a home menu. The one homeOrder value is used for the display,
        // home and group orders alike, so sorting by any of them gives the same order.
        m.IsHome = "true";
        m.HomeMenuDisplayOrder = homeOrder;
        m.GroupMenuDisplayOrder = homeOrder;
        m.GroupParentID = group;
        // Flags are stored as the strings "true" and "false", not as booleans.
        m.IsHomeMenuGroup = String.valueOf(isGroup);
        m.IsSystemMenu = String.valueOf(isSystem);
        ArrayList<MenuList> list = new ArrayList<>();
        list.add(m);
        handler.insertorupdateMenu(list);
    }

    /**
     * Runs every task queued on the main looper that is due now, including tasks queued while this
     * call is running.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds, checked about every 20 ms plus the time one idle pass takes.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep lets background threads finish and post their results before the
            // next idle pass.
            Thread.sleep(20);
        }
        // An AssertionError fails the test like any failed assertion.
        throw new AssertionError("condition not met in time");
    }

    /** Taps the item at that adapter position, as a finger would. */
    public static void tap(RecyclerView list, int position) {
        // The view holder is null if that position is not laid out on screen, so this line throws
        // NullPointerException for off-screen items.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, so x and y are the item's centre in the
        // list's own coordinates, which is what dispatchTouchEvent expects.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN by 50 ms, well under the long-press timeout, so the item sees a click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handlers that the gesture posted.
        idle();
    }
}
