/*
 * Exercises the grape maintenance list. It lists grapes in name order, adds and renames them
 * through the edit screen, and deletes them after a confirmation together with their links to
 * wines. Each test gets its own open database from openDb, which closeDb closes afterwards.
 * Helpers read row text from the list's cursor, drive the long-press context menu and look grapes
 * up by id.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MantUvasActivityTest {
    private VinoDatabase db;

    @Before
    public void openDb() {
        db = new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void closeDb() {
        db.close();
    }

    private static ListView list(MantUvasActivity a) {
        return a.findViewById(android.R.id.list);
    }

    private static String row(MantUvasActivity a, int position) {
        // The adapter's items are cursors positioned at the row, and the name is in the
        // "descripcion" column.
        Cursor c = (Cursor) list(a).getAdapter().getItem(position);
        return c.getString(c.getColumnIndex("descripcion"));
    }

    /** Long-press a row, then pick the context item at this position (0 delete, 1 edit). */
    private static void contextItem(MantUvasActivity a, int position, int item) {
        // Idling lets the list lay out its child views before one is long-pressed. Robolectric
        // shows the context menu as an AlertDialog list.
        shadowOf(Looper.getMainLooper()).idle();
        list(a).getChildAt(position).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, item, menu.getAdapter().getItemId(item));
    }

    private String grape(long id) {
        Cursor c = db.getGrape(id);
        // Returns null when no grape has this id, as after a delete.
        return c.getCount() == 0 ? null : c.getString(c.getColumnIndex("descripcion"));
    }

    private static EditUvaActivity save(Intent intent, String name) {
        EditUvaActivity edit = Robolectric.buildActivity(EditUvaActivity.class, intent).setup().get();
        ((TextView) edit.findViewById(R.id.txedituva)).setText(name);
        // Saving must finish the edit screen, which is checked at once.
        shadowOf(edit).clickMenuItem(R.id.cmdGuardar);
        assertTrue(edit.isFinishing());
        return edit;
    }

    @Test
    public void listAddAndEditGrapes() {
        db.insertGrape("Bobal");
        long albillo = db.insertGrape("Albillo");
        MantUvasActivity a = Robolectric.buildActivity(MantUvasActivity.class).setup().get();
        assertEquals(2, list(a).getAdapter().getCount());
        // Albillo comes first although it was inserted second, so the list is sorted by name.
        assertEquals("Albillo", ((TextView) list(a).getChildAt(0).findViewById(R.id.labeltipouva)).getText().toString());

        shadowOf(a).clickMenuItem(R.id.cmdAddUva);
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(EditUvaActivity.class.getName(), add.getComponent().getClassName());
        // There is no "_id" extra, so the edit screen inserts a new grape.
        assertFalse(add.hasExtra("_id"));
        EditUvaActivity edit = save(add, "Mencía");
        assertEquals(edit.getString(R.string.insert_uva), ShadowToast.getTextOfLatestToast());
        // On a device the managed cursor is requeried on restart; Robolectric's startManagingCursor only
        // records it, so a new list shows the added grape here.
        MantUvasActivity again = Robolectric.buildActivity(MantUvasActivity.class).setup().get();
        assertEquals(3, list(again).getAdapter().getCount());
        // Mencía sorts after Albillo and Bobal, so it sits at position 2.
        assertEquals("Mencía", row(again, 2));

        // Picks the edit item on row 0, Albillo. Its intent carries the grape's id.
        contextItem(a, 0, 1);
        Intent change = shadowOf(a).getNextStartedActivity();
        assertEquals(albillo, change.getLongExtra("_id", -1));
        edit = Robolectric.buildActivity(EditUvaActivity.class, change).setup().get();
        assertEquals("Albillo", ((TextView) edit.findViewById(R.id.txedituva)).getText().toString());
        // A fresh screen built from the same intent renames the grape instead of adding one.
        edit = save(change, "Albillo Real");
        assertEquals(edit.getString(R.string.edit_uva), ShadowToast.getTextOfLatestToast());
        assertEquals("Albillo Real", grape(albillo));
        // The cast picks the Long overload of queryGrapes. Null lists every grape, and the count
        // stays 3.
        assertEquals(3, db.queryGrapes((Long) null).getCount());
    }

    @Test
    public void deleteAsksThenRemovesTheGrapeAndItsLinks() {
        long garnacha = db.insertGrape("Garnacha");
        long tempranillo = db.insertGrape("Tempranillo");
        long wine = db.insertWine("Tinto", 3f, "Vino", "", 2019, "", "", 0f, 0f, "", "", "", "01-01-2020", "es-ES", "x", "", false);
        db.addGrapeLink(wine, garnacha, 30);
        db.addGrapeLink(wine, tempranillo, 70);
        MantUvasActivity a = Robolectric.buildActivity(MantUvasActivity.class).setup().get();

        // Row 0 is Garnacha. Refusing the confirmation keeps both the grape and its list row.
        contextItem(a, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Garnacha", grape(garnacha));
        assertEquals(2, list(a).getAdapter().getCount());

        // Confirming deletes the grape and refreshes this same list. It removes only Garnacha's
        // link from the wine, leaving Tempranillo's.
        contextItem(a, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, grape(garnacha));
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("Tempranillo", row(a, 0));
        Cursor links = db.getHelper().getReadableDatabase().rawQuery(
                "select id_uva from vinos_tipos_uva where id_vino=?", new String[] {String.valueOf(wine)});
        assertEquals(1, links.getCount());
        links.moveToFirst();
        assertEquals(tempranillo, links.getLong(0));
    }
}
