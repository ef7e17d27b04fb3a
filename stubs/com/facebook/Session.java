// Stand-in for the Facebook SDK 3.x com.facebook.Session. There is no Facebook here: the active session is
// created on first use (never null), openActiveSession opens it at once without a login screen or network and
// posts the OPENED state to the callback on the main looper.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    public static Session getActiveSession() {
        if (activeSession == null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        final Session session = getActiveSession();
        session.state = SessionState.OPENED;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.call(session, session.state, null);
                }
            });
        }
        return session;
    }

    /** No login activity is ever started, so no result belongs to the session. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }
}
