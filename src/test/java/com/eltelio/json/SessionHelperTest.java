package com.eltelio.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.eltelio.regvinos.AliasUpdateTask;
import com.eltelio.regvinos.AppHelper;
import com.eltelio.regvinos.R;
import com.eltelio.regvinos.SyncWinesTask;
import com.eltelio.sqlite.VinoDatabase;


import com.eltelio.regvinos.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Registration (SyncWinesTask → requestUser) and the alias (AliasUpdateTask → sendAlias) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionHelperTest {
    private Activity activity;
    private VinoDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        db = new VinoDatabase(activity);
        db.open();
    }

    @After
    public void tearDown() {
        db.replaceUser(null);
        db.close();
        new SessionHelper(activity); // resets the cached session user to null
    }

    @Test
    public void syncWinesTaskStoresTheRequestedUser() {
        assertNull(db.getUserId());
        new SyncWinesTask(new AppHelper(), activity).execute();
        shadowOf(Looper.getMainLooper()).idle();

        String id = db.getUserId();
        assertFalse(id.isEmpty());
        assertFalse(id.matches(".*\\s.*"));
        new SessionHelper(activity);
        assertEquals(id, new SessionHelper().getUser());
    }

    @Test
    public void aliasIsAcceptedThenRefusedForASecondUser() throws Exception {
        TestSupport.allowData();
        String alias = "Sumiller" + System.nanoTime();
        String first = new SessionHelper().requestUser();
        db.replaceUser(first);
        new AliasUpdateTask(new AppHelper(), activity).execute(new String[] {alias, first});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.Toast_AliasOK), ShadowToast.getTextOfLatestToast());
        assertEquals(alias, db.getAlias());

        String second = new SessionHelper().requestUser();
        db.replaceUser(second);
        new AliasUpdateTask(new AppHelper(), activity).execute(new String[] {alias.toUpperCase(), second});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.Toast_AliasKO), ShadowToast.getTextOfLatestToast());
        assertNull(db.getAlias());
    }
}
