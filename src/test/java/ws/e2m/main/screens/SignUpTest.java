/*
 * Fills the sign-up form of EventListActivity, then checks which events a later sign-in lists and
 * which error toasts the service sends back. signUp and signInEvents must be called in that order.
 * signInEvents waits for the registration toast and then presses sign-in, relying on the form
 * still holding the e-mail and PIN that signUp typed.
 */
package ws.e2m.main.screens;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppTestData;
import ws.e2m.main.R;
import ws.e2m.main.StandIn;

/**
 * Sign-up on the start's form, with an event code and without, then sign-in with the same e-mail
 * and PIN; the service has a second event besides the one of code EXPO26.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void serviceWithTwoEvents() throws Exception {
        // A second event, e2 with code SUMMIT, is written into the fresh store so that a sign-up
        // without a code can be seen to reach both events.
        StandIn.reset();
        JSONObject store = StandIn.store();
        store.getJSONArray("Events").put(new JSONObject().put("EventID", "e2").put("EventCode", "SUMMIT")
                .put("EventName", "Summit 2027").put("StartDate", "2027-03-01"));
        StandIn.store(store);
    }

    private static EventListActivity signUp(String email, String eventCode) throws Exception {
        // Every sign-up uses the same names and PIN 5678, and only the e-mail and event code vary.
        EventListActivity start = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.et_first_name)).setText("Dan");
        ((EditText) start.findViewById(R.id.et_last_name)).setText("Ford");
        ((EditText) start.findViewById(R.id.et_email)).setText(email);
        ((EditText) start.findViewById(R.id.et_pin)).setText("5678");
        ((EditText) start.findViewById(R.id.et_event_code)).setText(eventCode);
        // The click only starts the request, so callers wait on the toast to learn the outcome.
        start.findViewById(R.id.btn_sign_up).performClick();
        return start;
    }

    /** Signs in with what the form kept and returns the listed events. */
    private static List<String> signInEvents(EventListActivity start) throws Exception {
        AppTestData.waitUntil(() -> "You are registered.".equals(ShadowToast.getTextOfLatestToast()));
        start.findViewById(R.id.btn_sign_in).performClick();
        AppTestData.waitUntil(() -> start.findViewById(R.id.ll_events).getVisibility() == View.VISIBLE);
        ListView events = start.findViewById(R.id.lv_events);
        List<String> names = new ArrayList<>();
        // The adapter items are the event names as strings, read in list order.
        for (int i = 0; i < events.getAdapter().getCount(); i++) names.add((String) events.getAdapter().getItem(i));
        return names;
    }

    @Test
    public void aSignUpWithAnEventCodeThenSignInListsThatEvent() throws Exception {
        // With code EXPO26 only e1's event is listed, even though the store also holds e2.
        assertEquals(List.of("Expo 2026"), signInEvents(signUp("dan@example.com", "EXPO26")));
    }

    @Test
    public void aSignUpWithoutACodeThenSignInListsAllEvents() throws Exception {
        // Without a code both events come back, with e1's event first.
        assertEquals(List.of("Expo 2026", "Summit 2027"), signInEvents(signUp("dan@example.com", "")));
    }

    @Test
    public void theServicesChecksShowTheirMessage() throws Exception {
        // NOPE matches no event, so the service answers with its own message.
        signUp("dan@example.com", "NOPE");
        AppTestData.waitUntil(() -> "No event has this code.".equals(ShadowToast.getTextOfLatestToast()));
        EventListActivity start = signUp("ann@example.com", "");
        AppTestData.waitUntil(() -> "This e-mail is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-up leaves the sign-in form showing.
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_sign_in).getVisibility());
    }
}
