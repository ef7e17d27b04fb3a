/*
 * Runs the settings screen under Robolectric and checks what it leaves behind: the
 * "MVinotecaPrefs" shared preferences, the local database, the order of the main list, toasts, and
 * the ids handed to the shared-wines upload. Each test builds the activity with setup, clicks its
 * views, then reads the results back, sometimes through a second activity. Network replies come
 * back through the main looper, so the network tests start TestSupport's server and poll with
 * waitFor. JSONParserVino.wineIds is static and is filled by the share dialog, so reset replaces
 * it after every test to keep one test's ids out of the next.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;
import com.eltelio.json.*;
import com.eltelio.sqlite.VinoDatabase;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AjustesVinosActivityTest {

    @After
    public void reset() {
        JSONParserVino.wineIds = new ArrayList<Long>();
    }

    /** Idles the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times with 20 ms sleeps, about 10 s in all. Each round idles the main
        // looper so that posted results such as toasts and onPostExecute can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs anything posted after the last check. The assert then fails with
        // "timed out" if the condition still does not hold.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Walks the view tree depth first and returns the first TextView whose text equals the string
     * resource textId, or null if none matches. The tests use it to reach buttons by their label.
     */
    static TextView findByText(View v, int textId) {
        TextView found = v instanceof TextView && v.getResources().getString(textId).contentEquals(((TextView) v).getText())
                ? (TextView) v : null;
        // The loop ends once a child yields a match. A view that is not a ViewGroup has no
        // children to visit.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = findByText(((ViewGroup) v).getChildAt(i), textId);
        }
        return found;
    }

    static VinoDatabase db() {
        // Every call opens a new VinoDatabase on the test application.
        return new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    private static long wine(String name, float score, int year) {
        // Inserts a "Tinto" wine in which only the name, score and year change, and returns its
        // row id, which the share tests compare with the uploaded ids.
        return db().insertWine("Tinto", score, name, "B", year, "Crianza", "", 10f, 13f, "Rioja", "n", "España",
                "01-02-2020", "es", "x", "3", false);
    }

    private static AjustesVinosActivity open() {
        return Robolectric.buildActivity(AjustesVinosActivity.class).setup().get();
    }

    private static String pref(String key) {
        // Returns null when the key has never been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    private static List<String> mainList() {
        // Builds a new main activity, so the list follows whatever preferences and rows exist at
        // that moment.
        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        ListView list = main.listViews.get(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the name label of each adapter row in order, for example "Albariño (2011)".
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    @Test
    public void settingsAreStoredAtOnceRestoredAndTheMainListFollows() {
        AjustesVinosActivity a = open();
        // A fresh install defaults to sorting by score in descending order.
        assertTrue(a.checkPuntuacion.isChecked() && a.radioDesc.isChecked());
        CheckBox[] boxes = {a.checkPuntuacion, a.checkNombre, a.checkAnyo, a.checkFalta, a.checkDorigen, a.checkCantidad};
        // The keys line up with the boxes by index. The quantity box is stored under "aux2".
        String[] keys = {"puntuacion", "nombre", "anyo", "falta", "dorigen", "aux2"};
        // The boxes are clicked from last to first. After each click only that box is ticked among
        // the six, and KEY_SORT already holds its key, which shows that the boxes exclude one
        // another and save at once.
        for (int i = 5; i >= 0; i--) {
            boxes[i].performClick();
            for (int j = 0; j < 6; j++) {
                assertEquals(keys[i] + j, i == j, boxes[j].isChecked());
            }
            assertEquals(keys[i], pref("KEY_SORT"));
        }
        a.checkNombre.performClick();
        a.radioAsc.performClick();
        a.checkFotos.setChecked(true);
        a.checkWifiOnly.setChecked(false);
        // The expected values also show that ticking the photo box stores the folder "/MiVinoteca"
        // and that sharing is "NO" when never set.
        assertEquals(Arrays.asList("nombre", "ASC", "/MiVinoteca", "NO", "NO"), Arrays.asList(pref("KEY_SORT"),
                pref("TIPO_SORT"), pref("CARPETA_FOTOS"), pref("WIFIONLY"), pref("COMPARTIR")));

        // A second activity loads the same preferences back into its views.
        AjustesVinosActivity b = open();
        assertTrue(b.checkNombre.isChecked() && b.radioAsc.isChecked() && b.checkFotos.isChecked());
        assertFalse(b.checkPuntuacion.isChecked() || b.checkWifiOnly.isChecked());
        wine("Chardonnay", 5f, 2010);
        wine("Albariño", 1f, 2011);
        wine("Brut", 3f, 2012);
        // Sorting by name ascending gives alphabetical order. Switching to score descending then
        // gives scores 5, 3 and 1.
        assertEquals(Arrays.asList("Albariño (2011)", "Brut (2012)", "Chardonnay (2010)"), mainList());
        b.checkPuntuacion.performClick();
        b.radioDesc.performClick();
        assertEquals(Arrays.asList("Chardonnay (2010)", "Brut (2012)", "Albariño (2011)"), mainList());
    }

    /**
     * Types the alias, clicks the check button, waits for a toast, and returns the toast text and
     * the stored alias joined by "|".
     */
    private static String checkAlias(String alias, boolean online) throws Exception {
        AjustesVinosActivity a = open();
        TestSupport.allowData();
        // With online false, the connectivity shadow reports background data as off, so the check
        // fails before anything is sent.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(online);
        // Clears earlier toasts so that waitFor only sees the toast from this click.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.editAlias)).setText(alias);
        findByText(a.getWindow().getDecorView(), R.string.lbl_ajustes_comprobar_alias).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast() + "|" + db().getAlias();
    }

    @Test
    public void aliasIsAcceptedRefusedOrNotSentOffline() throws Exception {
        TestSupport.startServer();
        // The nanoTime suffixes keep names unique across runs against the same server. The taken
        // alias is first registered under another user.
        String taken = "taken" + System.nanoTime();
        assertTrue(new SessionHelper().sendAlias(taken, "other" + System.nanoTime()));
        Context app = RuntimeEnvironment.getApplication();
        String alias = "mine" + System.nanoTime();
        db().replaceUser("u" + System.nanoTime());
        // An accepted alias is stored. A refused alias, or one checked offline, leaves the stored
        // alias unchanged, so the last two checks still read the first alias.
        assertEquals(app.getString(R.string.Toast_AliasOK) + "|" + alias, checkAlias(alias, true));
        assertEquals(app.getString(R.string.Toast_AliasKO) + "|" + alias, checkAlias(taken, true));
        assertEquals(app.getString(R.string.Toast_ErrorDeConexion) + "|" + alias, checkAlias("x" + alias, false));
    }

    @Test
    public void shareBoxWithNoUserRequestsOne() throws Exception {
        TestSupport.startServer();
        AjustesVinosActivity a = open();
        TestSupport.allowData();
        a.checkShare.performClick();
        // The preference is stored at once, while the user row is created in the background, so
        // the test polls for it.
        assertEquals("SI", pref("COMPARTIR"));
        waitFor(() -> db().getUserId() != null);
    }

    @Test
    public void shareWinesDialogUploadsTheTickedWines() throws Exception {
        TestSupport.startServer();
        String user = "share" + System.nanoTime();
        db().replaceUser(user);
        wine("Uno" + user, 4f, 2001);
        long second = wine("Dos" + user, 2f, 2002);
        // the bulk upload builds the grape text from the grape links (no "0%") and reads the barcode
        db().addGrapeLink(second, db().insertGrape("Verdejo"), 0f);
        db().addMetadata(second, "5550001", "75cl", "");
        AjustesVinosActivity a = open();
        TestSupport.allowData();
        findByText(a.getWindow().getDecorView(), R.string.lbl_ajustes_compartir_vinos).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The RLtodo section is visible as soon as the dialog opens.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.RLtodo).getVisibility());
        ShadowLooper.idleMainLooper();
        CheckBox row = (CheckBox) ((ListView) dialog.findViewById(R.id.listaCSV)).getChildAt(0).findViewById(R.id.checkNombreCSV);
        // The first row shown is the second wine, labelled with its name and year.
        assertEquals("Dos" + user + " (2002)", row.getText().toString());
        row.performClick();
        // OK copies the ticked wine ids into JSONParserVino.wineIds and starts
        // UploaderVinosService.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(second), JSONParserVino.wineIds);

        // Robolectric only records the started service, so the test builds and runs it by hand
        // with the recorded intent.
        Robolectric.buildService(JSONParserVino.UploaderVinosService.class,
                shadowOf(a.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Polls the server until exactly one wine is shared under this user and it carries the
        // second wine's id.
        waitFor(() -> {
            List<Vino> shared = new JSONParserVino().searchWines(user, user, "nombre", "ASC", 0, 10);
            return shared != null && shared.size() == 1 && shared.get(0).getIdVino() == second;
        });
        Vino sent = new JSONParserVino().searchWines(user, user, "nombre", "ASC", 0, 10).get(0);
        // The uploaded grape text holds the grape name with no percentage, and the barcode comes
        // from the metadata row.
        assertEquals("Verdejo|5550001", sent.getUvas() + "|" + sent.getCBarras());
    }

    /** A wine ticked in a long list stays ticked and selected after the list scrolls away and back. */
    @Test
    public void shareWinesDialogKeepsATickWhenTheListScrolls() {
        // Forty wines make the list longer than its screen, so rows scroll out of view and their
        // views are reused.
        for (int i = 0; i < 40; i++) {
            wine("W" + i, 1f, 2000 + i);
        }
        AjustesVinosActivity a = open();
        findByText(a.getWindow().getDecorView(), R.string.lbl_ajustes_compartir_vinos).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) dialog.findViewById(R.id.listaCSV);
        View first = list.getChildAt(0).findViewById(R.id.checkNombreCSV);
        first.performClick();
        // Scrolls 3000 px down and then back up, idling after each scroll so the list lays out its
        // rows again.
        for (int step : new int[] {3000, -3000}) {
            list.scrollListBy(step);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkNombreCSV)).isChecked());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The box's tag holds the wine id, so OK uploads exactly the wine ticked before scrolling.
        assertEquals(Arrays.asList(first.getTag()), JSONParserVino.wineIds);
    }
}
