// Stand-in for the Facebook SDK sign-in session com.facebook.Session, which Maven Central does
// not serve: it never signs in, so there is never an active session.
package com.facebook;

import android.app.Activity;

public final class Session {

    public interface StatusCallback {
        void call(Session session, Exception exception);
    }

    private static Session activeSession;

    private Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Opens no new session; returns the active one (always null) and reports that to the callback. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (activeSession == null && callback != null) {
            callback.call(null, new UnsupportedOperationException("Facebook sign-in is not available"));
        }
        return activeSession;
    }

    public void closeAndClearTokenInformation() {
        if (activeSession == this) {
            activeSession = null;
        }
    }
}
