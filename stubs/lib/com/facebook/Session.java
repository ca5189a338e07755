// Stand-in for the Facebook SDK 3 session (a sign-in service): opened by the login button stand-in with what the user types, closed on logout; runs its status callbacks on each change.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private List<String> permissions = new ArrayList<String>();
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    // Sign-in happens only through the login button stand-in; this keeps the request's permissions and callback.
    public void openForPublish(OpenRequest request) {
        permissions.addAll(request.permissions);
        addCallback(request.callback);
    }

    public void open(List<String> readPermissions) {
        permissions.clear();
        permissions.addAll(readPermissions);
        setState(SessionState.OPENED);
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        // Adds the permissions at once, with no prompt, state change or callback; the SDK asks the
        // user through an activity and reports the outcome to the status callbacks.
        permissions.addAll(request.permissions);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Always false, and the result is ignored; in the SDK this finishes a pending login or
        // permission request and tells whether it did.
        return false;
    }

    public void closeAndClearTokenInformation() {
        permissions.clear();
        setState(SessionState.CLOSED);
    }

    private void setState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, state, null);
        }
    }
}
