package com.eltelio.regvinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local search, help and about, and Up from the screens of settings, CSV, statistics and search. */
@RunWith(RobolectricTestRunner.class)
public class BusquedaVinosActivityTest {

    private static void wine(VinoDatabase db, String name, String winery, String origin, String country, String barcode) {
        long id = db.insertWine("Tinto", 3f, name, winery, 2015, "Crianza", "", 10f, 13f, origin, "", country,
                "01-01-2020", "es", "x", "1", false);
        if (barcode != null) {
            db.addMetadata(id, barcode, null, null);
        }
    }

    private static List<String> search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        BusquedaVinosActivity a = Robolectric.buildActivity(BusquedaVinosActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.nombre)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchMatchesNameWineryOriginCountryOrTheWholeBarcode() {
        VinoDatabase db = new VinoDatabase(RuntimeEnvironment.getApplication()).open();
        wine(db, "Viña Rioja", "Muga", "Otra", "España", null);
        wine(db, "Bodegas", "Riojanas", "Otra", "España", "111");
        wine(db, "Crianza", "Muga", "Rioja", "España", null);
        wine(db, "Dominio", "Muga", "Otra", "La Rioja", null);
        wine(db, "Etiqueta", "Muga", "Otra", "España", "rioja");
        wine(db, "Fuera", "Muga", "Otra", "España", "riojas");
        db.close();
        assertEquals(Arrays.asList("Bodegas", "Crianza", "Dominio", "Etiqueta", "Viña Rioja"), search(" rioja "));
        assertEquals(Arrays.asList("Bodegas"), search("111"));
        assertEquals(Arrays.asList(), search("11"));
    }

    @Test
    public void helpAndAboutShowTheirTexts() throws Exception {
        MiVinotecaActivity<?> main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.ayuda);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(AyudaVinosActivity.class.getName(), help.getComponent().getClassName());
        AyudaVinosActivity ayuda = Robolectric.buildActivity(AyudaVinosActivity.class, help).setup().get();
        assertTrue(AjustesVinosActivityTest.findByText(ayuda.getWindow().getDecorView(), R.string.lbl_ayuda_texto) != null);
        ayuda.findViewById(R.id.buttonAcercaDe).performClick();
        Intent about = shadowOf(ayuda).getNextStartedActivity();
        assertEquals(AcercaDeVinosActivity.class.getName(), about.getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.acercade);
        assertEquals(AcercaDeVinosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AcercaDeVinosActivity acerca = Robolectric.buildActivity(AcercaDeVinosActivity.class, about).setup().get();
        String text = ((TextView) acerca.findViewById(R.id.HelpText)).getText().toString();
        assertTrue(text, text.startsWith("Mi Vinoteca\n\nSu bodega personal"));
        assertTrue(text, text.contains("puntuación y notas de cata, ordénelos y\n"));
    }

    @Test
    public void upReturnsToTheMainScreen() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "x");
        List<Class<? extends Activity>> screens = Arrays.asList(AyudaVinosActivity.class, AcercaDeVinosActivity.class,
                AjustesVinosActivity.class, EstadisticasVinosActivity.class, ImportarCSVActivity.class, BusquedaVinosActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Intent intent = screen == BusquedaVinosActivity.class ? search : new Intent();
            Activity a = Robolectric.buildActivity(screen, intent).setup().get();
            assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(a).getNextStartedActivity();
            assertEquals(screen.getName(), MiVinotecaActivity.class.getName(), up.getComponent().getClassName());
            assertTrue(screen.getName(), (up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
