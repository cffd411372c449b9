/*
 * Drives EventListActivity under Robolectric. With nobody signed in, only the sign-in form shows.
 * Once AppTestData.signedIn has stored a session, the stored events are listed, and tapping a row
 * saves that event as current and starts MainHome_Activity. Each test builds the activity with
 * setup(), which runs it to the resumed state before any view is read.
 */
package ws.e2m.main.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    @Test
    public void showsTheSignInFormWhenNobodyIsSignedIn() {
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_events).getVisibility());
    }

    @Test
    public void listsTheStoredEventsAndOpensTheTappedOne() {
        // The signed-in state is written before the activity is built, so it is in place when the
        // activity first reads it.
        AppTestData.signedIn(RuntimeEnvironment.getApplication());
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sign_in).getVisibility());
        ListView events = activity.findViewById(R.id.lv_events);
        assertEquals(1, events.getAdapter().getCount());
        // Calling getView with a null convertView inflates a fresh row, which is a plain TextView
        // holding the event name.
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("Expo 2026", ((TextView) row).getText().toString());

        AppPreferences pref = new AppPreferences(activity);
        // The current event is cleared first, so the later check can only pass if the item click
        // writes it.
        pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
        events.performItemClick(row, 0, 0);
        assertEquals(AppTestData.EVENT, pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name()));
        // getNextStartedActivity returns the intent that the click recorded instead of launching
        // it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainHome_Activity.class.getName(), started.getComponent().getClassName());
    }
}
