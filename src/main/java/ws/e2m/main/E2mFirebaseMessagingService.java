/*
 * Posts each intent it is started with as a notification through
 * GCMIntentService.showNotification, then stops that start; binding returns no binder.
 */
package ws.e2m.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push receiver. Its push SDK is not served here, so it is a plain Service that posts a delivered
 * message as GCMIntentService does.
 */
public class E2mFirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GCMIntentService.showNotification(this, intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
