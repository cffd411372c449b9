/*
 * Turns a started intent into a system notification. onStartCommand hands the intent to the static
 * showNotification, which E2mFirebaseMessagingService also calls, and then stops that start.
 * showNotification needs a "notificationID" extra, registers the channel, and builds a tap action
 * that opens MainHome_Activity with the same id.
 */
package ws.e2m.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ws.e2m.main.screens.MainHome_Activity;

/**
 * Push receiver. Its push SDK is not served here, so it is a plain Service: a message delivered to
 * it (extras "title" and "notificationID") is posted as a notification whose tap opens
 * MainHome_Activity with the notificationID.
 */
public class GCMIntentService extends Service {

    /**
     * Every message posted here goes to this one channel.
     */
    private static final String CHANNEL_ID = "e2m_notifications";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification(this, intent);
        // stopSelf(startId) stops the service only if no later start has arrived, so a message
        // queued meanwhile is still handled; START_NOT_STICKY means the system does not restart it
        // after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static void showNotification(Context context, Intent message) {
        // A message without "notificationID" is dropped, because the id keys both the tap action
        // and the notification.
        if (message == null || message.getStringExtra("notificationID") == null) {
            return;
        }
        String notificationID = message.getStringExtra("notificationID");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating the channel on every message is allowed; for an existing channel it only
        // updates the name, and the user's settings stay.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel),
                NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(context, MainHome_Activity.class).putExtra("notificationID", notificationID)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id's hashCode is both the request code and the notification id. A second message
        // with the same id therefore replaces the shown one and, through FLAG_UPDATE_CURRENT, its
        // tap extras.
        PendingIntent tap = PendingIntent.getActivity(context, notificationID.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_bell)
                .setContentTitle(message.getStringExtra("title"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(notificationID.hashCode(), notification);
    }
}
