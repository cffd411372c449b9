/*
 * Checks that a push message delivered to the messaging service comes out as a notification. The
 * notification must carry the message's title, and its tap intent must open the home screen with
 * the message's notificationID.
 */
package ws.e2m.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.e2m.main.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    @Test
    public void aPushMessageIsPostedAsANotificationThatOpensTheHomeWithItsId() {
        Intent message = new Intent().putExtra("title", "Keynote moved to Hall B").putExtra("notificationID", "n7");
        // The message travels as the start intent's extras. startCommand(0, 1) passes flags 0 and
        // start id 1 to onStartCommand after create().
        Robolectric.buildService(E2mFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Taking element 0 requires that at least one notification was posted. The test checks
        // only the first one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Keynote moved to Hall B", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainHome_Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals("n7", tap.getStringExtra("notificationID"));
    }
}
