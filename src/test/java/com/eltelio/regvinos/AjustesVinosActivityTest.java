package com.eltelio.regvinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;
import com.eltelio.json.SessionHelper;
import com.eltelio.sqlite.VinoDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AjustesVinosActivityTest {

    @After
    public void reset() {
        JSONParserVino.wineIds = new ArrayList<Long>();
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The view under root whose text is the string resource. */
    static TextView findByText(View root, int textId) {
        if (root instanceof TextView && root.getResources().getString(textId).contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findByText(((ViewGroup) root).getChildAt(i), textId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static VinoDatabase db() {
        return new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    private static long wine(VinoDatabase db, String name, float score, int year) {
        return db.insertWine("Tinto", score, name, "B", year, "Crianza", "", 10f, 13f, "Rioja", "n", "España",
                "01-02-2020", "es", "x", "3", false);
    }

    private static AjustesVinosActivity open() {
        return Robolectric.buildActivity(AjustesVinosActivity.class).setup().get();
    }

    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    private static List<String> mainList() {
        MiVinotecaActivity<?> main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        ListView list = main.listViews.get(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    @Test
    public void settingsAreStoredAtOnceRestoredAndTheMainListFollows() {
        AjustesVinosActivity a = open();
        assertTrue(a.checkPuntuacion.isChecked() && a.radioDesc.isChecked());
        a.checkNombre.performClick();
        a.radioAsc.performClick();
        a.checkFotos.setChecked(true);
        a.checkWifiOnly.setChecked(false);
        assertEquals(Arrays.asList("nombre", "ASC", "/MiVinoteca", "NO", "NO"), Arrays.asList(pref("KEY_SORT"),
                pref("TIPO_SORT"), pref("CARPETA_FOTOS"), pref("WIFIONLY"), pref("COMPARTIR")));

        AjustesVinosActivity again = open();
        assertTrue(again.checkNombre.isChecked() && again.radioAsc.isChecked() && again.checkFotos.isChecked());
        assertFalse(again.checkPuntuacion.isChecked() || again.checkWifiOnly.isChecked());

        VinoDatabase db = db();
        wine(db, "Chardonnay", 5f, 2010);
        wine(db, "Albariño", 1f, 2011);
        wine(db, "Brut", 3f, 2012);
        db.close();
        assertEquals(Arrays.asList("Albariño (2011)", "Brut (2012)", "Chardonnay (2010)"), mainList());
        again.checkPuntuacion.performClick();
        again.radioDesc.performClick();
        assertEquals(Arrays.asList("Chardonnay (2010)", "Brut (2012)", "Albariño (2011)"), mainList());
    }

    @Test
    public void theSixSortBoxesAreExclusive() {
        AjustesVinosActivity a = open();
        CheckBox[] boxes = {a.checkPuntuacion, a.checkNombre, a.checkAnyo, a.checkFalta, a.checkDorigen, a.checkCantidad};
        String[] keys = {"puntuacion", "nombre", "anyo", "falta", "dorigen", "aux2"};
        for (int round = 0; round < 2; round++) {
            for (int i = boxes.length - 1; i >= 0; i--) {
                boxes[i].performClick();
                for (int j = 0; j < boxes.length; j++) {
                    assertEquals(keys[i] + " box " + j, i == j, boxes[j].isChecked());
                }
                assertEquals(keys[i], pref("KEY_SORT"));
            }
        }
    }

    private static String checkAlias(String alias, boolean online) throws Exception {
        AjustesVinosActivity a = open();
        TestSupport.allowData();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(online);
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.editAlias)).setText(alias);
        findByText(a.getWindow().getDecorView(), R.string.lbl_ajustes_comprobar_alias).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        VinoDatabase db = db();
        String stored = db.getAlias();
        db.close();
        return ShadowToast.getTextOfLatestToast() + "|" + stored;
    }

    @Test
    public void aliasIsAcceptedRefusedOrNotSentOffline() throws Exception {
        TestSupport.startServer();
        String taken = "taken" + System.nanoTime();
        assertTrue(new SessionHelper().sendAlias(taken, "other" + System.nanoTime()));
        Context app = RuntimeEnvironment.getApplication();
        String alias = "mine" + System.nanoTime();
        VinoDatabase db = db();
        db.replaceUser("u" + System.nanoTime());
        db.close();
        assertEquals(app.getString(R.string.Toast_AliasOK) + "|" + alias, checkAlias(alias, true));
        assertEquals(app.getString(R.string.Toast_AliasKO) + "|" + alias, checkAlias(taken, true));
        assertEquals(app.getString(R.string.Toast_ErrorDeConexion) + "|" + alias, checkAlias("x" + alias, false));
    }

    @Test
    public void shareBoxWithNoUserRequestsOne() throws Exception {
        TestSupport.startServer();
        AjustesVinosActivity a = open();
        TestSupport.allowData();
        a.checkShare.setChecked(false);
        a.checkShare.performClick();
        assertEquals("SI", pref("COMPARTIR"));
        waitFor(() -> {
            VinoDatabase db = db();
            String id = db.getUserId();
            db.close();
            return id != null && id.length() > 8;
        });
    }

    @Test
    public void shareWinesDialogUploadsTheTickedWines() throws Exception {
        TestSupport.startServer();
        String user = "share" + System.nanoTime();
        VinoDatabase db = db();
        db.replaceUser(user);
        wine(db, "Uno" + user, 4f, 2001);
        long second = wine(db, "Dos" + user, 2f, 2002);
        db.close();
        AjustesVinosActivity a = open();
        TestSupport.allowData();
        findByText(a.getWindow().getDecorView(), R.string.lbl_ajustes_compartir_vinos).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.RLtodo).getVisibility());
        ListView list = (ListView) dialog.findViewById(R.id.listaCSV);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        CheckBox row = (CheckBox) list.getChildAt(0).findViewById(R.id.checkNombreCSV);
        assertEquals("Dos" + user + " (2002)", row.getText().toString());
        row.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(second), JSONParserVino.wineIds);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(JSONParserVino.UploaderVinosService.class, started).create().startCommand(0, 1);
        waitFor(() -> {
            List<Vino> shared = new JSONParserVino().searchWines(user, user, "nombre", "ASC", 0, 10);
            return shared != null && shared.size() == 1 && shared.get(0).getIdVino() == second;
        });
    }
}
