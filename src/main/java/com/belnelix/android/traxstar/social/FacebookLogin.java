/*
 * Opens a Facebook session through the dialog-based login with single sign-on suppressed,
 * requesting publish permissions, and registers it as the active session.
 */
package com.belnelix.android.traxstar.social;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;

import java.util.Arrays;
import java.util.List;

public class FacebookLogin {
    private Activity activity;

    public FacebookLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fixed permission list to pass to dialogLogin.
     */
    public List<String> getPermissions() {
        return Arrays.asList("email", "publish_stream", "user_birthday",
                "user_location", "friends_birthday", "read_friendlists");

    }

    public void dialogLogin(List<String> list, Session.StatusCallback call) {

        Session session = new Session(activity);
        Session.OpenRequest request = new Session.OpenRequest(activity);
        request.setPermissions(list);
        request.setCallback(call);
        // SUPPRESS_SSO forces the dialog login instead of sign-on through the installed Facebook
        // app.
        request.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        session.openForPublish(request);
        // Registering it as active lets other code, such as the sign-up task that clears the
        // session, reach it through getActiveSession.
        Session.setActiveSession(session);

    }
}
