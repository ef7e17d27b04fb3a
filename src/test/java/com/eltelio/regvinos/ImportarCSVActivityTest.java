package com.eltelio.regvinos;

import static com.eltelio.regvinos.AjustesVinosActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * CSV export from the main menu (dialogs 34, 35, 33) and CSV import (ImportarCSVActivity). The
 * import's dialog 15 is a managed dialog with arguments: Robolectric's ShadowActivity builds those
 * through onCreateDialog(int) only and prepares them before creating them, so here the platform's
 * own managed-dialog code runs, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportarCSVActivityTest.PlatformManagedDialogs.class)
public class ImportarCSVActivityTest {

    @ForType(Activity.class)
    interface ActivityDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }

    /** Activity.showDialog, dismissDialog and removeDialog as the platform writes them. */
    @Implements(Activity.class)
    public static class PlatformManagedDialogs extends ShadowActivity {
        @Implementation
        @Override
        protected void showDialog(int id) {
            showDialog(id, null);
        }

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
        }

        @Implementation
        @Override
        protected void dismissDialog(int id) {
            reflector(ActivityDialogs.class, realActivity).dismissDialog(id);
        }

        @Implementation
        @Override
        protected void removeDialog(int id) {
            reflector(ActivityDialogs.class, realActivity).removeDialog(id);
        }
    }

    private static final String HEADER = "Fecha alta;Nombre;Año;Color;Uvas;Bodega;Envejecimiento;D.O.;País;Alcohol;Precio;"
            + "Cantidad;Notas;Puntuación;Código de barras\n";

    private static VinoDatabase db() {
        return new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    private static File csvFolder() {
        return new File(Environment.getExternalStorageDirectory(), "MiVinoteca");
    }

    private static AlertDialog latest() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** One row per wine: every exported field, the grapes and the barcode. */
    private static List<String> wines() {
        VinoDatabase db = db();
        Cursor c = db.queryWines(-1L);
        List<String> rows = new ArrayList<String>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            long id = c.getLong(c.getColumnIndexOrThrow("_id"));
            StringBuilder row = new StringBuilder();
            for (String column : new String[] {"nombre", "anyo", "tipo_vino", "bodega", "tipo", "dorigen", "pais",
                    "alcohol", "precio", "aux2", "comentarios", "puntuacion"}) {
                row.append(c.getString(c.getColumnIndexOrThrow(column))).append('|');
            }
            Cursor g = db.queryGrapes(id);
            for (g.moveToFirst(); !g.isAfterLast(); g.moveToNext()) {
                if (g.getString(g.getColumnIndex("id_uva")) != null) {
                    row.append(g.getString(1)).append(' ').append(g.getInt(3)).append('|');
                }
            }
            Cursor m = db.getMetadata(id);
            row.append(m.moveToFirst() ? m.getString(m.getColumnIndex("codigo_barras")) : "-");
            rows.add(row.toString());
        }
        db.close();
        return rows;
    }

    private static void fillCellar() {
        VinoDatabase db = db();
        long a = db.insertWine("Tinto", 4.5f, "Viña Alta", "Muga", 2015, "Crianza", "", 12.5f, 13.5f,
                "Rioja", "Frutos rojos, largo", "España", "01-02-2020", "es", "x", "6", false);
        db.addGrapeLink(a, db.insertGrape("Tempranillo"), 80);
        db.addGrapeLink(a, db.insertGrape("Garnacha"), 0);
        db.addMetadata(a, "8410001", null, null);
        db.insertWine("Blanco", 3f, "Albar", "Terras", 2020, "Joven", "", 9f, 12f,
                "Rías Baixas", "Fresco", "España", "03-04-2021", "es", "x", "2", false);
        db.close();
    }

    /** Chooses entry `which` of dialog 34, opened from the main menu, and presses OK. */
    private static void csvMenu(MiVinotecaActivity<?> main, int which) {
        shadowOf(main).clickMenuItem(R.id.exportar_csv);
        AlertDialog choice = latest();
        ListView list = choice.getListView();
        list.performItemClick(list.getChildAt(which), which, list.getItemIdAtPosition(which));
        click(choice, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void exportFromTheMainMenuWritesTheFileAndSharesIt() throws Exception {
        fillCellar();
        MiVinotecaActivity<?> main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        csvMenu(main, 0);
        AlertDialog select = latest();
        ((CheckBox) select.findViewById(R.id.checkBoxtodo)).performClick();
        click(select, AlertDialog.BUTTON_POSITIVE);
        File file = new File(csvFolder(), "mivinoteca.csv");
        waitFor(() -> ShadowDialog.getLatestDialog() != select && ShadowDialog.getLatestDialog().findViewById(R.id.textViewcsv) != null);

        AlertDialog done = latest();
        assertTrue(((TextView) done.findViewById(R.id.textViewcsv)).getText().toString().endsWith(file.getPath()));
        assertEquals(HEADER
                + "03-04-2021 ;Albar ;2020 ;Blanco ; ;Terras ;Joven ;Rías Baixas ;España ;12.0 ;9.0 ;2 ;Fresco;3.0;\n"
                + "01-02-2020 ;Viña Alta ;2015 ;Tinto ;Garnacha, Tempranillo 80% ;Muga ;Crianza ;Rioja ;España ;13.5 ;12.5 ;6 ;"
                + "Frutos rojos, largo;4.5;8410001\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        assertTrue(((CheckBox) done.findViewById(R.id.checkBoxcsv)).isChecked());
        click(done, AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void importFromTheMainMenuPicksTheFileInTheListAndGivesTheSameWines() throws Exception {
        fillCellar();
        List<String> before = wines();
        MiVinotecaActivity<?> main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        csvMenu(main, 0);
        AlertDialog select = latest();
        ((CheckBox) select.findViewById(R.id.checkBoxtodo)).performClick();
        click(select, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewcsv) != null);

        csvMenu(main, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImportarCSVActivity.class.getName(), started.getComponent().getClassName());
        ImportarCSVActivity importar = Robolectric.buildActivity(ImportarCSVActivity.class, started).setup().get();
        ListView files = (ListView) importar.findViewById(android.R.id.list);
        pick(files, "MiVinoteca/");
        pick(files, "mivinoteca.csv");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.listaCSV) != null);
        AlertDialog rows = latest();
        assertEquals(2, ((ListView) rows.findViewById(R.id.listaCSV)).getAdapter().getCount());
        ((CheckBox) rows.findViewById(R.id.checkBoxtodo)).performClick();
        click(rows, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowDialog.getLatestDialog() != rows && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        AlertDialog ok = latest();
        assertEquals(importar.getString(R.string.dialogcsvimportok), shadowOf(ok).getMessage().toString());
        click(ok, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MiVinotecaActivity.class.getName(),
                shadowOf(importar).getNextStartedActivity().getComponent().getClassName());

        List<String> expected = new ArrayList<String>(before);
        expected.addAll(before);
        expected.sort(null);
        List<String> after = wines();
        after.sort(null);
        assertEquals(expected, after);
    }

    private static void pick(ListView files, String name) {
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i).equals(name)) {
                files.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static ImportarCSVActivity view(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ShadowDialog.reset();
        return Robolectric.buildActivity(ImportarCSVActivity.class, intent).setup().get();
    }

    @Test
    public void csvOpenedByViewImportsTheTickedRowsAndRefusesABadHeader() throws Exception {
        String data = HEADER
                + "01-01-2020 ;Primero ;2010 ;Tinto ;Merlot 60% ;B1 ;Crianza ;DO1 ;Chile ;13.0 ;7.5 ;1 ;n1;2.0;111\n"
                + "01-01-2020 ;Segundo ;2012 ;Rosado ;Garnacha 100%, Bobal ;B2 ;Joven ;DO2 ;Francia ;12.0 ;5.0 ;4 ;n2;3.5;222\n";
        // A content stream is copied into MiVinoteca, which does not exist yet.
        assertFalse(csvFolder().exists());
        Uri content = Uri.parse("content://mail.example/attachment/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        view(content);
        AlertDialog rows = waitForRows();
        ListView list = (ListView) rows.findViewById(R.id.listaCSV);
        assertEquals(View.VISIBLE, rows.findViewById(R.id.RLtodo).getVisibility());
        CheckBox second = (CheckBox) list.getChildAt(1).findViewById(R.id.checkNombreCSV);
        assertTrue(second.getText().toString().startsWith("Segundo "));
        second.performClick();
        click(rows, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> wines().size() == 1);
        assertEquals(Arrays.asList("Segundo|2012|Rosado|B2|Joven|DO2|Francia|12|5|4|n2|3.5|Bobal 0|Garnacha 100|222"), wines());

        // A file whose name has a space.
        File spaced = new File(csvFolder(), "Mis vinos.csv");
        Files.write(spaced.toPath(), data.getBytes(StandardCharsets.UTF_8));
        view(Uri.fromFile(spaced));
        waitForRows();

        File bad = new File(csvFolder(), "otro.csv");
        Files.write(bad.toPath(), data.replace("Nombre", "Name").getBytes(StandardCharsets.UTF_8));
        ImportarCSVActivity importar = view(Uri.fromFile(bad));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && importar.getString(R.string.csverrorformato)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    private static AlertDialog waitForRows() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.listaCSV) != null);
        return latest();
    }
}
