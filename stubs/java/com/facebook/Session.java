package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook SDK 3.x {@code com.facebook.Session} (sign-in session). Facebook sign-in
 * cannot run here, so there is never an open session: {@link #getActiveSession()} answers the
 * session last set (none unless code sets one), and a session handles no activity result.
 */
public class Session {

    private static Session activeSession;

    private boolean open;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Not signed in: no result belongs to this session. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * This only marks the session closed; the SDK also clears the cached token and cookies.
     */
    public void closeAndClearTokenInformation() {
        open = false;
    }

    public boolean isOpened() {
        return open;
    }

    /** The access token of an open session; none here, since no session opens. */
    public String getAccessToken() {
        return null;
    }
}
