// Stand-in for the beacon SDK's manager, which Maven Central does not serve: it only reports
// whether the device has Bluetooth and keeps a connected flag.
package ws.e2m.main.beacon;

import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BeaconManager {

    private final Context context;
    private boolean connected = true;

    public BeaconManager(Context context) {
        this.context = context;
    }

    public boolean hasBluetooth() {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        return manager != null && manager.getAdapter() != null;
    }

    /** Marks the manager disconnected; there is nothing to release. */
    public void disconnect() {
        connected = false;
    }
}
