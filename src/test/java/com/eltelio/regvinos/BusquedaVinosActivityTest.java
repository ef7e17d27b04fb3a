/*
 * Robolectric tests for the local search screen and for the help and about screens. The wine
 * helper seeds the local database. The search helper starts BusquedaVinosActivity with an
 * ACTION_SEARCH intent and collects the name text of every adapter row, in adapter order. The
 * second test starts help and about from the main screen's menu. It then checks that the Up item
 * of each listed screen starts MiVinotecaActivity with FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.*;
import com.eltelio.sqlite.VinoDatabase;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Local search; help, about and Up. */
@RunWith(RobolectricTestRunner.class)
public class BusquedaVinosActivityTest {

    /**
     * Only name, winery, origin and country vary; the score is fixed at 3 and the other text
     * fields are empty. A null barcode means no metadata row is written, so the wine can only be
     * found through its text fields.
     */
    private static void wine(VinoDatabase db, String name, String winery, String origin, String country, String barcode) {
        long id = db.insertWine("", 3f, name, winery, 0, "", "", 0f, 0f, origin, "", country, "", "", "", "1", false);
        if (barcode != null) {
            db.addMetadata(id, barcode, null, null);
        }
    }

    private static List<String> search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // setup() runs the activity through create, start and resume, so the search intent is
        // handled before the list is read.
        BusquedaVinosActivity a = Robolectric.buildActivity(BusquedaVinosActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(android.R.id.list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each position,
            // so no row can show another row's text.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchMatchesNameWineryOriginCountryOrBarcode() {
        VinoDatabase db = AjustesVinosActivityTest.db();
        wine(db, "Viña Rioja", "Muga", "Otra", "España", null);
        wine(db, "Bodegas", "Riojanas", "Otra", "España", "111");
        wine(db, "Crianza", "Muga", "Rioja", "España", null);
        wine(db, "Dominio", "Muga", "Otra", "La Rioja", null);
        wine(db, "Etiqueta", "Muga", "Otra", "España", "rioja");
        // "rioja" sits in a different field of each wine: name, winery (as part of "Riojanas"),
        // origin, country and barcode. The query has spaces around it and is lower case, yet all
        // five match, and the expected order is alphabetical by name rather than insertion order.
        assertEquals(Arrays.asList("Bodegas", "Crianza", "Dominio", "Etiqueta", "Viña Rioja"), search(" rioja "));
        assertEquals(Arrays.asList("Bodegas"), search("111"));
        // "111" finds the wine whose barcode is "111", but "11" finds nothing, while "rioja"
        // matched inside "Riojanas": barcodes must match whole, text fields match by substring.
        assertEquals(Arrays.asList(), search("11"));
        // A wine with no score is listed too
        db.getHelper().getWritableDatabase().execSQL("UPDATE vinos SET puntuacion=NULL WHERE nombre=?", new Object[] {"Crianza"});
        assertEquals(Arrays.asList("Crianza"), search("crianza"));
    }

    @Test
    public void helpAndAboutShowTheirTextsAndUpReturnsToTheMainScreen() throws Exception {
        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        // The menu click only records the intent; the help screen is then built from that intent.
        shadowOf(main).clickMenuItem(R.id.ayuda);
        AyudaVinosActivity ayuda = Robolectric.buildActivity(AyudaVinosActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertNotNull(AjustesVinosActivityTest.findByText(ayuda.getWindow().getDecorView(), R.string.lbl_ayuda_texto));
        ayuda.findViewById(R.id.buttonAcercaDe).performClick();
        Intent about = shadowOf(ayuda).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.acercade);
        // The about screen reached from the help button and the one reached from the main menu
        // must be the same component.
        assertEquals(about.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
        AcercaDeVinosActivity acerca = Robolectric.buildActivity(AcercaDeVinosActivity.class, about).setup().get();
        String text = ((TextView) acerca.findViewById(R.id.HelpText)).getText().toString();
        assertTrue(text, text.startsWith("Mi Vinoteca\n\nSu bodega personal: guarde sus vinos con fotos, uvas, puntuación"));

        for (Class<? extends Activity> screen : Arrays.asList(AyudaVinosActivity.class, AcercaDeVinosActivity.class,
                AjustesVinosActivity.class, EstadisticasVinosActivity.class, ImportarCSVActivity.class, BusquedaVinosActivity.class)) {
            // Each screen is built with no intent, so Up must work without extras.
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(a).getNextStartedActivity();
            assertEquals(screen.getName(), MiVinotecaActivity.class.getName(), up.getComponent().getClassName());
            // Masking checks that the flag is set while allowing other flags alongside it.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
