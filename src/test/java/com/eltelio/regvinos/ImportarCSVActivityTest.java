/*
 * Drives CSV export from the main screen and CSV import through the import screen, checking the
 * written file, the share intent and the wines that end up in the database. Helpers fill the
 * database, open the menus and dialogs, wait for the dialog that carries a given view, and flatten
 * every stored wine to one string so tests compare whole rows. Export and import finish some time
 * after the click, so tests wait for the next dialog that is not a progress dialog before
 * asserting. The import screen is opened either from the main menu's file list or from a VIEW
 * intent with a file or content URI.
 */
package com.eltelio.regvinos;

import static com.eltelio.regvinos.AjustesVinosActivityTest.db;
import static com.eltelio.regvinos.AjustesVinosActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;
import android.widget.*;
import com.eltelio.sqlite.VinoDatabase;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.reflector.*;

/** CSV export and import. Robolectric builds managed dialogs with onCreateDialog(int) only: dialog 15
 * runs the platform's code here, in a sandbox of its own (the extra package). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportarCSVActivityTest.PlatformDialogs.class, instrumentedPackages = "com.eltelio.regvinos.csv")
public class ImportarCSVActivityTest {

    @ForType(Activity.class)
    interface Real {
        @Direct boolean showDialog(int id, Bundle args);
        @Direct void removeDialog(int id);
    }

    @Implements(Activity.class)
    public static class PlatformDialogs extends ShadowActivity {
        /**
         * Hands showDialog and removeDialog to the real Activity code, so managed dialogs are
         * built through the activity's onCreateDialog and shown as on a device.
         */
        @Implementation protected boolean showDialog(int id, Bundle args) {
            return reflector(Real.class, realActivity).showDialog(id, args);
        }
        @Implementation protected void removeDialog(int id) {
            reflector(Real.class, realActivity).removeDialog(id);
        }
    }

    /**
     * The fifteen-column header that the export writes and the import expects. A file whose header
     * differs is refused.
     */
    private static final String HEADER = "Fecha alta;Nombre;Año;Color;Uvas;Bodega;Envejecimiento;D.O.;País;Alcohol;Precio;"
            + "Cantidad;Notas;Puntuación;Código de barras\n";

    /**
     * The MiVinoteca folder under external storage, where the export writes mivinoteca.csv and the
     * helper file() writes test files.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "MiVinoteca");
    }

    /**
     * Idles the main looper first, so any pending dialog is shown before the newest one is taken.
     */
    private static Dialog latest() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handlers run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog await(int viewId) throws InterruptedException {
        // Polls until the newest dialog contains the view. The view identifies the wanted dialog
        // when several appear in turn.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return latest();
    }

    /** Per wine: fields, grapes, barcode */
    private static List<String> wines() {
        VinoDatabase db = db();
        Cursor c = db.queryWines(-1L);
        List<String> rows = new ArrayList<String>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            // Reads columns 1 to 13 of each wine row, each followed by "|". Column 0 is the id
            // used to look up grapes and metadata.
            for (int i = 1; i < 14; i++) {
                row.append(c.getString(i)).append('|');
            }
            Cursor g = db.queryGrapes(c.getLong(0));
            for (g.moveToFirst(); !g.isAfterLast(); g.moveToNext()) {
                // A grape row whose column 2 is null adds nothing, not even a separator. Other
                // rows add the name and the percentage, for example "Garnacha 100|".
                row.append(g.isNull(2) ? "" : g.getString(1) + " " + g.getInt(3) + "|");
            }
            Cursor m = db.getMetadata(c.getLong(0));
            // Appends the barcode from the metadata row, or "-" when the wine has none.
            rows.add(row + (m.moveToFirst() ? m.getString(m.getColumnIndex("codigo_barras")) : "-"));
        }
        db.close();
        return rows;
    }

    /** Two wines exported from the main menu: dialog 34 "export", 35 "all", OK. */
    private static MiVinotecaActivity export() throws Exception {
        VinoDatabase db = db();
        // The first wine carries two grapes (one at 0 %), a barcode and a ";" inside its notes.
        // The second has no grapes and no metadata, which leaves its grape and barcode fields
        // empty.
        long a = db.insertWine("Tinto", 4.5f, "Viña Alta", "Muga", 2015, "Crianza", "", 12.5f, 13.5f,
                "Rioja", "Frutos rojos; largo", "España", "01-02-2020", "es", "x", "6", false);
        db.addGrapeLink(a, db.insertGrape("Tempranillo"), 80);
        db.addGrapeLink(a, db.insertGrape("Garnacha"), 0);
        db.addMetadata(a, "8410001", null, null);
        db.insertWine("Blanco", 3f, "Albar", "Terras", 2020, "Joven", "", 9f, 12f,
                "Rías Baixas", "Fresco", "España", "03-04-2021", "es", "x", "2", false);
        db.close();
        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        // Item 0 of the CSV menu is export. The checkbox in the next dialog ticks every wine.
        csvMenu(main, 0);
        latest().findViewById(R.id.checkBoxtodo).performClick();
        ok(latest());
        return main;
    }

    private static void csvMenu(MiVinotecaActivity main, int which) {
        shadowOf(main).clickMenuItem(R.id.exportar_csv);
        ListView list = ((AlertDialog) latest()).getListView();
        // Picks entry "which" in the list dialog, then confirms.
        list.performItemClick(list.getChildAt(which), which, which);
        ok(latest());
    }

    @Test
    public void exportFromTheMainMenuWritesTheFileAndSharesIt() throws Exception {
        MiVinotecaActivity main = export();
        Dialog done = await(R.id.textViewcsv);
        File file = new File(folder(), "mivinoteca.csv");
        // The completion dialog's text ends with the written file's path.
        assertTrue(((TextView) done.findViewById(R.id.textViewcsv)).getText().toString().endsWith(file.getPath()));
        // The 0 % grape is written by name only, as in "Garnacha, Tempranillo 80%". A wine without
        // metadata ends with an empty barcode field.
        assertEquals(HEADER
                + "03-04-2021 ;Albar ;2020 ;Blanco ; ;Terras ;Joven ;Rías Baixas ;España ;12.0 ;9.0 ;2 ;Fresco;3.0;\n"
                + "01-02-2020 ;Viña Alta ;2015 ;Tinto ;Garnacha, Tempranillo 80% ;Muga ;Crianza ;Rioja ;España ;13.5 ;12.5 ;6 ;"
                + "Frutos rojos. largo;4.5;8410001\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        ok(done);
        // OK on the completion dialog starts a chooser whose inner intent sends the file as its
        // stream.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void importFromTheMenuFileListGivesTheExportedWinesBack() throws Exception {
        MiVinotecaActivity main = export();
        await(R.id.textViewcsv);
        // The export turns ";" in the notes into ".".
        List<String> expected = wines();
        // Import adds copies rather than replacing wines, so the expected list holds each wine
        // twice: once as stored and once as it comes back from the file.
        wines().forEach(w -> expected.add(w.replace("rojos; largo", "rojos. largo")));
        expected.sort(null);

        // Item 1 of the CSV menu is import. It starts the import screen with the intent the main
        // screen launched.
        csvMenu(main, 1);
        ImportarCSVActivity importar = Robolectric.buildActivity(ImportarCSVActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView files = (ListView) importar.findViewById(android.R.id.list);
        // Opens the MiVinoteca folder in the file list, then the exported file. Each name is
        // looked up in the adapter, because its position depends on what the folder holds.
        for (String name : new String[] {"MiVinoteca/", "mivinoteca.csv"}) {
            int i = 0;
            while (!files.getAdapter().getItem(i).equals(name)) {
                i++;
            }
            files.performItemClick(null, i, i);
        }
        Dialog rows = await(R.id.listaCSV);
        rows.findViewById(R.id.checkBoxtodo).performClick();
        ok(rows);
        // Waits for the dialog after the row list that is not a progress dialog, which is the
        // import's result.
        waitFor(() -> latest() != rows && !(latest() instanceof ProgressDialog));
        assertEquals(importar.getString(R.string.dialogcsvimportok), shadowOf((AlertDialog) latest()).getMessage());
        ok(latest());
        // Confirming the result returns to the main screen.
        assertEquals(MiVinotecaActivity.class.getName(), shadowOf(importar).getNextStartedActivity().getComponent().getClassName());
        assertEquals(expected, wines().stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    private static Uri file(String name, String text) throws IOException {
        File file = new File(folder(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    private static ImportarCSVActivity view(Uri uri) {
        // Clears the recorded dialogs, so latest() and await() see only those of the new screen.
        ShadowDialog.reset();
        return Robolectric.buildActivity(ImportarCSVActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    @Test
    public void csvOpenedByViewImportsTheTickedRowsAndRefusesABadHeader() throws Exception {
        String data = HEADER
                + "01-01-2020 ;Primero ;2010 ;Tinto ;Merlot ;B1 ;C ;D1 ;Chile ;13.0 ;7.5 ;1 ;n1;2.0;\n"
                + "01-01-2020 ;Segundo ;2012 ;Rosado ;Garnacha 100%, Bobal ;B2 ;Joven ;DO2 ;Francia ;12.0 ;5.0 ;4 ;n2;3.5;222\n";
        // A content stream is copied into MiVinoteca, not made yet.
        assertFalse(folder().exists());
        // The shadow content resolver serves the CSV bytes for this URI.
        Uri content = Uri.parse("content://mail.example/attachment/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        view(content);
        Dialog rows = await(R.id.listaCSV);
        TextView second = (TextView) ((ListView) rows.findViewById(R.id.listaCSV)).getChildAt(1).findViewById(R.id.checkNombreCSV);
        assertTrue(second.getText().toString().startsWith("Segundo "));
        // Rows start unticked, so only Segundo is ticked and imported.
        second.performClick();
        ok(rows);
        waitFor(() -> latest() != rows && !(latest() instanceof ProgressDialog));
        // Segundo's grapes "Garnacha 100%, Bobal" are stored as Bobal at 0 and Garnacha at 100,
        // listed Bobal first, and 222 becomes its barcode.
        assertEquals(Arrays.asList("Rosado|3.5|Segundo|B2|2012|Joven||5|12|DO2|n2|Francia|4|Bobal 0|Garnacha 100|222"),
                wines());

        // A file name with a space still opens to the row list.
        view(file("Mis vinos.csv", data));
        await(R.id.listaCSV);
        // Replacing "Nombre" in the header makes the import refuse the file with the format-error
        // title.
        ImportarCSVActivity importar = view(file("otro.csv", data.replace("Nombre", "Name")));
        waitFor(() -> latest() instanceof AlertDialog && importar.getString(R.string.csverrorformato)
                .equals(String.valueOf(shadowOf((AlertDialog) latest()).getTitle())));
    }

    /** With the storage not there (not mounted), the file list opens empty. */
    @Test
    public void fileListOpensEmptyWithoutStorage() throws Exception {
        // The storage root points at a path that is never created.
        ShadowEnvironment.setExternalStorageDirectory(new File(folder(), "unmounted").toPath());
        ImportarCSVActivity importar = Robolectric.buildActivity(ImportarCSVActivity.class).setup().get();
        assertEquals(0, ((ListView) importar.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /** After "all" is ticked and cleared, a row ticked in a long list stays ticked when the list scrolls, and only it is imported. */
    @Test
    public void rowTickedInALongListSurvivesScrolling() throws Exception {
        StringBuilder data = new StringBuilder(HEADER);
        for (int i = 0; i < 40; i++) {
            // Forty rows, so scrolling the dialog's list recycles row views.
            data.append("01-01-2020 ;Vino").append(i).append(" ;2010 ;Tinto ; ;B ;C ;D ;Chile ;13.0 ;7.5 ;1 ;n;2.0;\n");
        }
        // file() writes straight into the folder, so the folder must exist first.
        folder().mkdirs();
        view(file("largo.csv", data.toString()));
        Dialog rows = await(R.id.listaCSV);
        // Ticking "all" and then clearing it leaves every row unticked before a single row is
        // ticked.
        rows.findViewById(R.id.checkBoxtodo).performClick();
        rows.findViewById(R.id.checkBoxtodo).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) rows.findViewById(R.id.listaCSV);
        list.getChildAt(0).findViewById(R.id.checkNombreCSV).performClick();
        // Scrolls far down and back up, so the first row's view is rebuilt from the list's own
        // state.
        for (int step : new int[] {3000, -3000}) {
            list.scrollListBy(step);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkNombreCSV)).isChecked());
        ok(rows);
        waitFor(() -> latest() != rows && !(latest() instanceof ProgressDialog));
        List<String> imported = wines();
        assertTrue(imported.toString(), imported.size() == 1 && imported.get(0).contains("|Vino0|"));
    }
}
