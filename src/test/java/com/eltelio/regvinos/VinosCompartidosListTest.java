package com.eltelio.regvinos;

import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.await;
import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.form;
import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.newUser;
import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.share;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltelio.sqlite.VinoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VinosCompartidosListTest {

    /**
     * Posts an addComment form with fixed text: id_user gets owner and id_autor gets author, so
     * the caller chooses who comments on whose wine.
     */
    private static void comment(long id, String owner, String author) throws Exception {
        form("addComment", "id_vino=" + id + "&id_user=" + owner + "&id_autor=" + author
                + "&comentario=Bueno&idioma=es");
    }

    /** The row of the wine named name: its comment and vote counts. */
    private static String counts(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            VinoSharedRowView row = (VinoSharedRowView) adapter.getView(i, null, list);
            // The row's name text ends in a space, so one is appended before comparing. A missing
            // row returns null, which fails the caller's assertEquals.
            if (row.nameView.getText().toString().equals(name + " ")) {
                return row.commentsView.getText() + " / " + row.votesView.getText();
            }
        }
        return null;
    }

    @Test
    public void mainMenuListsSharedWinesWithCountsAndRefreshReloads() throws Exception {
        TestSupport.startServer();
        TestSupport.allowData();
        String me = newUser();
        VinoDatabase db = new VinoDatabase(RuntimeEnvironment.getApplication()).open();
        db.replaceUser(me);
        db.close();
        // nanoTime keeps the name unique, since the server is started once per JVM, or may already
        // be running, and can hold wines from earlier tests.
        String name = "!Lista" + System.nanoTime();
        String owner = newUser();
        long id = share(owner, name, 2003, "", false);
        comment(id, owner, me);
        // Two distinct voters, so the expected vote count is 2 while comments stay at 1.
        for (String voter : new String[] {me, owner}) {
            form("vote", "id_vino=" + id + "&id_user=" + owner + "&id_autor=" + voter);
        }

        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.vinoscompartidos);
        Intent intent = shadowOf(main).getNextStartedActivity();
        VinosCompartidosList activity = Robolectric.buildActivity(VinosCompartidosList.class, intent).setup().get();
        ListView list = activity.getListView();
        await(() -> list.getAdapter() != null && !activity.progressDialog.isShowing());
        String comments = activity.getString(R.string.numcomentarios);
        String votes = activity.getString(R.string.numvotos);
        assertEquals(comments + " 1 / " + votes + " 2", counts(list, name));

        comment(id, owner, owner);
        ListAdapter before = list.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.cmdllenar);
        // The old adapter still holds 1 comment, so waiting for a different adapter instance keeps
        // the assertion from reading stale counts.
        await(() -> list.getAdapter() != before && !activity.progressDialog.isShowing());
        assertEquals(comments + " 2 / " + votes + " 2", counts(list, name));
    }
}
