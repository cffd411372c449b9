/*
 * Shows the drop address passed in the intent extra "Address" as a single padded TextView that
 * fills the screen.
 */
package ws.e2m.main.transport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The ride booking screen of the venue's hidden "book a cab" action: it shows the drop address
 * (extra "Address"; the coordinates come as "DROPLOC").
 */
public class RideHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView address = new TextView(this);
        address.setPadding(32, 32, 32, 32);
        // A missing extra gives null, which a TextView shows as empty text.
        address.setText(getIntent().getStringExtra("Address"));
        setContentView(address);
    }
}
