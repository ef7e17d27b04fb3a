/*
 * Covers the main wine list screen: launch and the empty state, the changelog dialog, sorting from
 * the drawer, opening a wine, each context menu action, the options menu and the search counter
 * for interstitial ads. Tests fill the local database through small helpers, start the activity,
 * then act through shadows of menus, dialogs and started intents. Work the screen finishes later,
 * such as image loading, the drawer slide, server calls and file export, is awaited by polling the
 * main looper with waitFor. Some tests also start the test web service and query it to see what
 * the screen sent or removed.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MiVinotecaActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted so the screen can write under external storage, which the photo and CSV tests
        // use.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs = app.getSharedPreferences(BaseVinosActivity.MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);
        // "NO" keeps the changelog dialog from opening on start. The changelog test removes it to
        // see the dialog.
        prefs.edit().putString(BaseVinosActivity.MVINOTECA_MOSTRARCHANGELOG, "NO").commit();
        // The Facebook Session keeps its active session in a static field, which can outlast a
        // single test. Clearing it means each test starts with no session.
        Field session = Session.class.getDeclaredField("activeSession");
        session.setAccessible(true);
        session.set(null, null);
    }

    // ---------------------------------------------------------------- helpers

    private static VinoDatabase db() {
        return new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    /** A wine with the given name, year, score and bottles; the other fields follow from the name. */
    private static long wine(String name, int year, float score, String bottles) {
        VinoDatabase db = db();
        // Example: wine("Alfa", 2010, 4.5f, "6") stores the bodega "Bodega Alfa", the D.O. "D.O.
        // Alfa", price 12.5, alcohol 13.5 and 6 bottles.
        long id = db.insertWine("Tinto", score, name, "Bodega " + name, year, "Crianza", "", 12.5f, 13.5f,
                "D.O. " + name, "Notas de " + name, "España", "01-02-2020", "es-ES", "01-02-2020 10:00:00", bottles, false);
        db.close();
        return id;
    }

    private static void storeUser(String user) {
        VinoDatabase db = db();
        db.replaceUser(user);
        db.close();
    }

    private static MiVinotecaActivity start() {
        return Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
    }

    /** Idles the main looper (and draws the screen, so the drawer slides) until the condition holds. */
    private static void waitFor(MiVinotecaActivity activity, Callable<Boolean> condition) throws Exception {
        // A null activity means only the looper is idled and nothing is drawn.
        View decor = activity == null ? null : activity.getWindow().getDecorView();
        // Drawing into an off-screen 480x800 bitmap drives animations that only advance on draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Runs at most 500 rounds with a 10 ms sleep each, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (decor != null) {
                decor.draw(canvas);
            }
            Thread.sleep(10);
        }
        assertTrue("condition never held", condition.call());
    }

    private static ListView list(MiVinotecaActivity activity) {
        // Returns the pager's first list, from the listViews the screen keeps.
        return activity.listViews.get(0);
    }

    private static View row(MiVinotecaActivity activity, int position) {
        ListView list = list(activity);
        // Builds the row view fresh from the adapter with no view to reuse, so any position can be
        // read whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses the row and picks the context menu entry with this title. */
    private static void contextItem(MiVinotecaActivity activity, int position, int title) {
        ListView list = list(activity);
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by that amount.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.showContextMenuForChild(child);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        String wanted = activity.getString(title);
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (wanted.equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // The test fails if no entry has that title.
        throw new AssertionError("no context item " + wanted);
    }

    private static String get(String call) throws Exception {
        // Sends a plain GET to the test web service and returns the body as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://vinoteca.example/webservices/" + call).openConnection();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- job 1: launch

    @Test
    public void launchListsEveryWineInTheStoredOrder() throws Exception {
        storeUser("launch-user");
        wine("Bravo", 2012, 2f, "3");
        long alfa = wine("Alfa", 2010, 4.5f, "6");
        wine("Carmen", 2015, 5f, "0");
        // Writes a real 60x60 PNG under MiVinoteca/Images. savePhotos stores only its file name.
        File photo = new File(Environment.getExternalStorageDirectory(), "MiVinoteca/Images/alfa.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        VinoDatabase db = db();
        db.savePhotos(alfa, "alfa.png", "");
        db.close();
        // The stored order is by name, ascending, so the rows are Alfa, Bravo, Carmen.
        prefs.edit().putString("KEY_SORT", "nombre").putString("TIPO_SORT", "ASC").commit();

        MiVinotecaActivity activity = start();

        // The pager has one page, which holds the list.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, list(activity).getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("Alfa (2010)", text(first, R.id.nombre));
        assertEquals("Bodega Alfa", text(first, R.id.label_bodega));
        assertEquals("Tinto", text(first, R.id.label_color));
        assertEquals("D.O. Alfa", text(first, R.id.label_dorigen));
        assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.puntuacion)).getRating(), 0.01f);
        assertEquals("(6)", text(first, R.id.numbotellas));
        assertEquals("Bravo (2012)", text(row(activity, 1), R.id.nombre));
        // Carmen has 0 bottles, which shows as an empty count rather than "(0)".
        assertEquals("", text(row(activity, 2), R.id.numbotellas));
        ImageView image = first.findViewById(R.id.ImgFrontalLista);
        // The photo is loaded after the row is made, so the test waits for a bitmap.
        waitFor(activity, () -> image.getDrawable() instanceof BitmapDrawable);
        // textViews.get(0) is the empty-list text, which is hidden when wines exist.
        assertEquals(View.GONE, activity.textViews.get(0).getVisibility());

        // With no stored order: by score, highest first
        prefs.edit().clear().putString(BaseVinosActivity.MVINOTECA_MOSTRARCHANGELOG, "NO").commit();
        // Carmen, with a score of 5, leads.
        activity = start();
        assertEquals("Carmen (2015)", text(row(activity, 0), R.id.nombre));
    }

    @Test
    public void launchWithNoWinesShowsTheEmptyTextAddsGrapesAndRequestsAUser() throws Exception {
        TestSupport.startServer();

        MiVinotecaActivity activity = start();

        TextView empty = activity.textViews.get(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.no_todos), empty.getText().toString());
        VinoDatabase db = db();
        // An empty database is seeded with one grape per entry of array_tipos_uva.
        assertEquals(activity.getResources().getStringArray(R.array.array_tipos_uva).length, db.queryGrapes(null).getCount());
        db.close();
        // The user id is stored some time after start, so the test polls the database until the id
        // is non-empty.
        waitFor(null, () -> {
            VinoDatabase d = db();
            String user = d.getUserId();
            d.close();
            return user != null && !user.isEmpty();
        });
    }

    // ---------------------------------------------------------------- job 2: changelog

    @Test
    public void changelogShowsOnStartUntilItsBoxIsTicked() throws Exception {
        storeUser("changelog-user");
        // Removing the flag makes the dialog show on start.
        prefs.edit().remove(BaseVinosActivity.MVINOTECA_MOSTRARCHANGELOG).commit();

        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CheckBox box = dialog.findViewById(R.id.checkNoMostrar);
        // The "don't show" box starts ticked. The click unticks it, so OK leaves the dialog on for
        // the next start.
        assertTrue(box.isChecked());
        box.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Reset, so the dialog of the previous start is not taken for a new one.
        ShadowDialog.reset();
        start();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("unticked: shown again", dialog.isShowing());
        // OK with the box as it starts (ticked) saves "don't show again"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.reset();
        start();
        // No dialog appears at all on the third start.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------- job 3: drawer sort

    @Test
    public void drawerSortStoresKeyAndDirectionRetitlesResortsAndCloses() throws Exception {
        storeUser("sort-user");
        // Zeta has the higher score, so it leads in the default order until the sort changes.
        wine("Zeta", 2000, 5f, "1");
        wine("Alfa", 2001, 1f, "1");
        MiVinotecaActivity activity = start();
        assertEquals("Zeta (2000)", text(row(activity, 0), R.id.nombre));
        // Home opens the drawer, and waitFor draws frames so the slide finishes.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        waitFor(activity, () -> activity.drawerLayout.isDrawerOpen(activity.drawerList));

        ((RadioButton) activity.findViewById(R.id.radio0)).performClick();
        // radio0 chose ascending and drawer item 3 chose the name key, as the stored preferences
        // below show.
        ListView drawer = activity.drawerList;
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);

        assertEquals("nombre", prefs.getString("KEY_SORT", null));
        assertEquals("ASC", prefs.getString("TIPO_SORT", null));
        // The click stores both keys, closes the drawer, resorts the list so Alfa leads, and sets
        // the title to the key's label.
        waitFor(activity, () -> !activity.drawerLayout.isDrawerOpen(activity.drawerList)
                && "Alfa (2001)".equals(text(row(activity, 0), R.id.nombre)));
        assertEquals("Nombre", activity.getSupportActionBar().getTitle().toString());
    }

    // ---------------------------------------------------------------- job 4: tap a wine

    @Test
    public void tapAWineOpensItsDetail() {
        storeUser("tap-user");
        wine("Bravo", 2012, 2f, "1");
        // Alfa scores 4 against Bravo's 2, so it is row 0.
        long alfa = wine("Alfa", 2010, 4f, "1");
        MiVinotecaActivity activity = start();

        ListView list = list(activity);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsultaVinosActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(alfa, detail.getLongExtra("_id", -1));
    }

    // ---------------------------------------------------------------- job 5: context menu

    @Test
    public void contextDeleteRemovesTheWineItsPartsAndItsServerCopy() throws Exception {
        TestSupport.startServer();
        TestSupport.allowData();
        // nanoTime makes the user and the name unique, so the server search matches only this
        // wine.
        String user = "delete-user-" + System.nanoTime();
        String name = "Borrar" + System.nanoTime();
        storeUser(user);
        wine("Queda", 2010, 1f, "1");
        // A score of 5 puts the wine to delete at row 0.
        long gone = wine(name, 2011, 5f, "2");
        VinoDatabase db = db();
        db.addGrapeLink(gone, db.insertGrape("Tempranillo"), 80f);
        db.savePhotos(gone, "f.jpg", "t.jpg");
        db.addMetadata(gone, "123", "75cl", "privada");
        db.close();
        // Puts a copy of the wine on the server directly, then checks that a search finds it.
        HttpURLConnection post = (HttpURLConnection) new URL("http://vinoteca.example/webservices/uploadVino").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"IDUSUARIO\":\"" + user + "\",\"IDVINO\":" + gone + ",\"NOMBRE\":\"" + name + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        assertTrue(get("searchVinos?search=" + name).contains(name));
        MiVinotecaActivity activity = start();

        contextItem(activity, 0, R.string.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals("Queda (2010)", text(row(activity, 0), R.id.nombre));
        SQLiteDatabase sql = db().getHelper().getReadableDatabase();
        // The wine's grape links, photos and metadata rows must be gone, as must the wine row
        // itself.
        for (String table : new String[] {"vinos_tipos_uva", "vinos_fotos", "vinos_mdatos"}) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(sql, table, "id_vino=" + gone));
        }
        assertEquals(0, DatabaseUtils.queryNumEntries(sql, "vinos", "_id=" + gone));
        // The server copy is removed some time later, so the search is polled until the name no
        // longer appears.
        waitFor(null, () -> !get("searchVinos?search=" + name).contains(name));
    }

    @Test
    public void contextEditAndDuplicateOpenTheWineForEditing() {
        storeUser("edit-user");
        long id = wine("Alfa", 2010, 4f, "6");
        VinoDatabase db = db();
        db.addGrapeLink(id, db.insertGrape("Tempranillo"), 80f);
        db.close();
        MiVinotecaActivity activity = start();

        contextItem(activity, 0, R.string.menu_editar);
        // Edit opens the entry screen for a result, with request code 1 and the wine's id.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AltaVinosActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(id, edit.intent.getLongExtra("_id", -1));
        assertEquals(1, edit.requestCode);

        contextItem(activity, 0, R.string.menu_duplicar);
        ShadowActivity.IntentForResult dup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AltaVinosActivity.class.getName(), dup.intent.getComponent().getClassName());
        // Duplicate first stores a new wine row and passes its id to the entry screen. That id is
        // larger than the original's.
        long copy = dup.intent.getLongExtra("_id", -1);
        assertTrue(copy > id);
        db = db();
        Cursor c = db.getWine(copy);
        assertEquals("Alfa", c.getString(c.getColumnIndex("nombre")));
        assertEquals(12.5f, c.getFloat(c.getColumnIndex("precio")), 0.01f);
        assertEquals(13.5f, c.getFloat(c.getColumnIndex("alcohol")), 0.01f);
        // The copy's aux2 is empty, while its name, price and alcohol match the original.
        assertEquals("", c.getString(c.getColumnIndex("aux2")));
        db.close();
        // Grape links are copied too and read back as "Tempranillo 80%".
        assertEquals("Tempranillo 80%", activity.sRecuperarUvas(copy));
    }

    @Test
    public void contextShareAsTextAndOnFacebook() throws Exception {
        storeUser("share-user");
        wine("Alfa", 2010, 4f, "6");
        MiVinotecaActivity activity = start();

        contextItem(activity, 0, R.string.menu_compartir);
        // Sharing as text goes through a chooser that wraps a text/plain SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.compartir_title) + " Alfa", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Bodega: Bodega Alfa"));

        contextItem(activity, 0, R.string.menu_compartir_facebook);
        // Facebook sharing shows a feed WebDialog. Its texts are gathered with allText to check
        // the name and description lines.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog feed = ShadowDialog.getLatestDialog();
        assertTrue(feed instanceof WebDialog);
        assertTrue(feed.isShowing());
        String shown = allText(feed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("name: Alfa  2010 (Tinto )"));
        assertTrue(shown, shown.contains("description: ") && shown.contains("Bodega: Bodega Alfa"));
        // Cancelling the dialog shows the cancelled toast.
        feed.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.facebook_cancelado), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contextExportSheetWritesTheWineAndOffersTheFile() throws Exception {
        storeUser("export-user");
        wine("Bravo", 2012, 2f, "3");
        wine("Alfa", 2010, 4f, "6");
        MiVinotecaActivity activity = start();

        contextItem(activity, 0, R.string.menu_compartir_ficha);
        // The sheet is written in the background, so the test waits until an activity is started.
        waitFor(activity, () -> shadowOf(activity).peekNextStartedActivity() != null);

        File csv = new File(Environment.getExternalStorageDirectory(), "MiVinoteca/" + activity.getString(R.string.csvfichavino));
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // The file holds one header line of 15 fields and one line for Alfa, which is row 0 by
        // score.
        assertEquals(2, lines.size());
        assertEquals(15, lines.get(0).split(";").length);
        assertTrue(lines.get(0).startsWith(activity.getString(R.string.fecha_alta) + ";"));
        assertTrue(lines.get(1), lines.get(1).startsWith("01-02-2020 ;Alfa ;2010 ;Tinto ;"));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/csv", send.getType());
        assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // nameCache is left empty after the export.
        assertTrue(activity.nameCache.isEmpty());
    }

    /** A file where the MiVinoteca folder should be: the export fails once, ends, closes its progress dialog and its database. */
    @Test
    public void contextExportThatCannotWriteEndsAndClosesItsProgress() throws Exception {
        storeUser("export-user");
        wine("Alfa", 2010, 4f, "6");
        // A plain file named MiVinoteca keeps the folder from being made.
        File blocked = new File(Environment.getExternalStorageDirectory(), "MiVinoteca");
        assertTrue(blocked.createNewFile());
        MiVinotecaActivity activity = start();
        // Counts the open databases before the export, to compare after it and show the export
        // closed its own.
        int open = SQLiteDebug.getDatabaseInfo().dbStats.size();

        contextItem(activity, 0, R.string.menu_compartir_ficha);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(activity, () -> !progress.isShowing());
        // No share intent follows a failed write.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(open, SQLiteDebug.getDatabaseInfo().dbStats.size());
        assertTrue(blocked.delete());
    }

    // ---------------------------------------------------------------- job 6: options menu

    @Test
    public void optionsMenuOpensEveryScreen() {
        storeUser("menu-user");
        MiVinotecaActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Parallel arrays pairing each menu item with the screen it must start.
        int[] items = {R.id.ajustes, R.id.backup, R.id.estadisticas, R.id.vinoscompartidos, R.id.ayuda, R.id.acercade, R.id.cmdBuscar};
        Class<?>[] screens = {AjustesVinosActivity.class, BackupVinosActivity.class, EstadisticasVinosActivity.class,
                VinosCompartidosList.class, AyudaVinosActivity.class, AcercaDeVinosActivity.class, BusquedaVinosSharedActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadow.clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(shadow.clickMenuItem(R.id.cmdAddVino));
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(AltaVinosActivity.class.getName(), add.intent.getComponent().getClassName());
        // Add opens the entry screen for a result, with request code 0 and tipo 1.
        assertEquals(0, add.requestCode);
        assertEquals(1, add.intent.getIntExtra("com.eltelio.regvinos.tipo", 0));

        assertTrue(shadow.clickMenuItem(R.id.valorar));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.eltelio.regvinos"), rate.getData());

        assertTrue(shadow.clickMenuItem(R.id.exportar_csv));
        AlertDialog csv = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(csv.isShowing());
        // Export shows a list dialog whose entries come from R.array.csv.
        assertEquals(activity.getResources().getStringArray(R.array.csv)[1], csv.getListView().getAdapter().getItem(1));
    }

    @Test
    public void tenthSearchFindsTheInterstitialNotLoaded() {
        storeUser("ads-user");
        // The view counter starts at 9. The first search raises it to 10 with no ad check. The
        // second search, with the counter at 10, logs that the interstitial is not ready, resets
        // the counter to 0 and still opens the search screen.
        prefs.edit().putInt("NUM_VISUALIZACIONES", 9).commit();
        MiVinotecaActivity activity = start();
        // Clears the startup logs, so only the searches' logs count.
        ShadowLog.clear();

        shadowOf(activity).clickMenuItem(R.id.cmdBuscar);
        assertEquals(10, prefs.getInt("NUM_VISUALIZACIONES", -1));
        assertFalse(logged("El interstitial no esta listo"));
        shadowOf(activity).clickMenuItem(R.id.cmdBuscar);
        assertTrue(logged("El interstitial no esta listo"));
        assertEquals(0, prefs.getInt("NUM_VISUALIZACIONES", -1));
        assertEquals(BusquedaVinosSharedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean logged(String message) {
        // True only for an exact message under the "Mi Vinoteca" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Mi Vinoteca")) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the views depth-first, collecting the text of every TextView under the view, one per
     * line.
     */
    private static String allText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
