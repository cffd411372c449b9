package ws.e2m.main.asynctask;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import ws.e2m.main.AppTestData;
import ws.e2m.main.StandIn;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParseUserRegistration;
import ws.e2m.main.screens.EventListActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTasksTest {

    private Activity activity;
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void freshService() throws Exception {
        StandIn.reset();
        activity = Robolectric.buildActivity(EventListActivity.class).setup().get();
    }

    private Object await() throws InterruptedException {
        AppTestData.waitUntil(() -> result.get() != null);
        return result.getAndSet(null);
    }

    @Test
    public void aPinSignUpLetsThatUserSignIn() throws Exception {
        new UserRegistrationTask(activity, result::set).execute("Dan", "Ford", "dan@example.com", "EXPO26", "", "", "Acme", "CTO",
                "+33 600", "Hi", "", "", "", "c1", "5678");
        ParseUserRegistration signUp = (ParseUserRegistration) await();
        assertEquals("1", signUp.statusCode);

        new UserLoginTask(activity, result::set).execute("dan@example.com", "5678", "PIN", "dan@example.com");
        ParseUser signIn = (ParseUser) await();
        assertEquals("1", signIn.statusCode);
        assertEquals("Dan", signIn.user.firstName);
        assertEquals("Expo 2026", signIn.events.get(0).eventName);
    }

    @Test
    public void aSignUpWithAllEventsRegistersTheUser() throws Exception {
        new RegistrationAuthenticationTask(activity, result::set).execute("Eve", "Grant", "eve@example.com", "2468", "", "", "Beta",
                "CEO", "+33 611", "Hello", "");
        ParseRegistration signUp = (ParseRegistration) await();
        assertEquals("1", signUp.statusCode);
        assertEquals("eve@example.com", signUp.user.email);
    }

    @Test
    public void aSignUpWithAMissingFieldShowsTheServicesMessage() throws Exception {
        new RegistrationAuthenticationTask(activity, result::set).execute("", "Grant", "eve@example.com", "2468", "", "", "", "", "", "", "");
        AppTestData.waitUntil(() -> "FirstName is required.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, result.get());
    }
}
