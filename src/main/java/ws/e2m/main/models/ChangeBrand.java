/*
 * Single-method contract that receives a view to apply branding colours to.
 */
package ws.e2m.main.models;

import android.view.View;

/**
 * A screen that colours its views with the current event's branding.
 */
public interface ChangeBrand {
    void branding(View view);
}
