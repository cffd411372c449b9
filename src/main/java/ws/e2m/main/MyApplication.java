/*
 * Records analytics events and screen names as info log lines under one tag, each prefixed with
 * the calling activity's simple class name.
 */
package ws.e2m.main;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * The application. Google Analytics is an outside service that is not served here: its events go
 * to a plain stand-in tracker that records each one as a log line under the tag "GATracker".
 */
public class MyApplication extends Application {

    private static final String TRACKER = "GATracker";

    public static void setGATracking(Activity activity, String category, String action, String label, Long value) {
        // The activity must be non-null. A null value drops the last segment: category Home,
        // action Tap and label Menu end the line at "Menu", while a value of 5 ends it "Menu | 5".
        Log.i(TRACKER, "event " + activity.getClass().getSimpleName() + ": " + category + " | " + action + " | " + label
                + (value == null ? "" : " | " + value));
    }

    public static void setScreenNameGa(Activity activity, String screenName) {
        Log.i(TRACKER, "screen " + activity.getClass().getSimpleName() + ": " + screenName);
    }
}
