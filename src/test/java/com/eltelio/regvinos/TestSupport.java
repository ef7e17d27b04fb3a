package com.eltelio.regvinos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

import sharedwines.SharedWinesServer;

/** Shared set-up of the tests: the stand-in server and a network that lets data through. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the stand-in shared-wines server on port 80 once for the whole test JVM, unless one is
     * already listening there (the README's server command).
     */
    public static void startServer() throws Exception {
        if (System.getProperty("sharedwines.started") == null) {
            try {
                SharedWinesServer.start(80);
            } catch (BindException e) {
                System.out.println("Using the shared-wines server already on port 80");
            }
            System.setProperty("sharedwines.started", "true");
        }
    }

    /** Background data on and WIFIONLY = "NO", so NetworkChecker lets the app reach the server. */
    public static void allowData() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        context.getSharedPreferences(BaseVinosActivity.MVINOTECA_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(BaseVinosActivity.MVINOTECA_WIFIONLY, "NO").commit();
    }
}
