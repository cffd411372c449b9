package ws.e2m.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push receiver. Its push SDK is not served here, so it is a plain Service.
 */
public class GCMIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
