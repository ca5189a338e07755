// Stand-in for the Facebook SDK 3 UI lifecycle helper: makes the active session and hooks the activity's status callback to it while resumed.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Ignores the saved state, from which the SDK restores the session.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        Session.getActiveSession().addCallback(callback);
    }

    public void onPause() {
        Session.getActiveSession().removeCallback(callback);
    }
}
