package com.eltelio.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.eltelio.regvinos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The local database as the screens call it (AltaVinosActivity's argument order and formats). */
@RunWith(RobolectricTestRunner.class)
public class VinoDatabaseTest {
    private Context context;
    private VinoDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new VinoDatabase(context).open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /** Inserts a wine as AltaVinosActivity does: falta "dd-MM-yyyy", aux2 the bottle count as text. */
    private long wine(String type, float score, String name, String winery, int year, float price,
                      String origin, String falta, String bottles) {
        return db.insertWine(type, score, name, winery, year, "Crianza", "", price, 13.5f, origin, "notas",
                "España", falta, "es", falta + " 10:00:00", bottles, false);
    }

    /** Alba, Bruma and Cepa: every sort key puts them in another order. */
    private long[] threeWines() {
        return new long[]{
                wine("Tinto", 2f, "Alba", "Zeta", 2015, 10f, "Rioja", "15-01-2019", "10"),
                wine("Tinto", 5f, "Bruma", "Mar", 2010, 15f, "Toro", "01-02-2020", "9"),
                wine("Blanco", 4f, "Cepa", "Alto", 2018, 6f, "Bierzo", "20-12-2018", "2")};
    }

    private static List<String> names(Cursor c) {
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("nombre")));
        }
        c.close();
        return names;
    }

    private long rows(String table, String where) {
        return DatabaseUtils.queryNumEntries(db.getHelper().getReadableDatabase(), table, where);
    }

    private static String porcentaje(Cursor grapes, long grapeId) {
        for (grapes.moveToFirst(); !grapes.isAfterLast(); grapes.moveToNext()) {
            if (grapes.getLong(0) == grapeId) {
                return grapes.getString(grapes.getColumnIndex("porcentaje"));
            }
        }
        throw new AssertionError("grape " + grapeId + " not listed");
    }

    @Test
    public void wineWithGrapesPhotosAndMetadataIsSavedUpdatedReadAndDeleted() {
        long tempranillo = db.insertGrape("Tempranillo");
        long garnacha = db.insertGrape("Garnacha");
        long other = wine("Tinto", 3f, "Otro", "B", 2000, 5f, "Toro", "01-01-2020", "1");
        db.addGrapeLink(other, tempranillo, 100f);

        long id = wine("Tinto", 4f, "Viña Alba", "Bodega X", 2015, 12.5f, "Rioja", "05-03-2021", "6");
        db.addGrapeLink(id, tempranillo, 80f);
        db.addGrapeLink(id, garnacha, 20f);
        db.savePhotos(id, "/img/f.jpg", "/img/t.jpg");
        db.addMetadata(id, "8410000000017", "75 cl", "privado");

        Cursor w = db.getWine(id);
        assertEquals("Viña Alba", w.getString(w.getColumnIndex("nombre")));
        assertEquals(12.5, w.getDouble(w.getColumnIndex("precio")), 0.001);
        assertEquals(13.5, w.getDouble(w.getColumnIndex("alcohol")), 0.001);
        assertEquals("Rioja", w.getString(w.getColumnIndex("dorigen")));
        assertEquals("6", w.getString(w.getColumnIndex("aux2")));
        assertEquals("05-03-2021", db.getAddedDate(id));
        assertEquals("false", db.getAux3(id));
        Cursor grapes = db.queryGrapes(id);
        assertEquals("80", porcentaje(grapes, tempranillo));
        assertEquals("20", porcentaje(grapes, garnacha));
        Cursor full = db.getWineWithPhotos(id);
        assertEquals("/img/f.jpg", full.getString(full.getColumnIndex("frontal")));
        assertEquals("es", full.getString(full.getColumnIndex("idioma")));
        Cursor meta = db.getMetadata(id);
        assertTrue(meta.moveToFirst());
        assertEquals("8410000000017", meta.getString(0));

        // the edit path of AltaVinosActivity
        assertTrue(db.updateWine(id, "Tinto", 5f, "Viña Alba Reserva", "Bodega X", 2015, "Reserva", "",
                14f, 14f, "Rioja", "otras", "España", "es", "06-03-2021 11:00:00", "4"));
        db.deleteGrapeLinks(id);
        db.addGrapeLink(id, garnacha, 100f);
        db.updatePhotos(id, null, "/img/t2.jpg");
        assertTrue(db.deleteMetadata(id) >= 0);
        db.addMetadata(id, "8410000000024", "150 cl", "");

        w = db.getWine(id);
        assertEquals("Viña Alba Reserva", w.getString(w.getColumnIndex("nombre")));
        assertEquals("4", w.getString(w.getColumnIndex("aux2")));
        assertEquals("05-03-2021", db.getAddedDate(id));
        grapes = db.queryGrapes(id);
        assertNull(porcentaje(grapes, tempranillo));
        assertEquals("100", porcentaje(grapes, garnacha));
        Cursor photos = db.getPhotos(id);
        assertTrue(photos.moveToFirst());
        assertEquals("/img/f.jpg", photos.getString(0));
        assertEquals("/img/t2.jpg", photos.getString(1));
        meta = db.getMetadata(id);
        assertEquals(1, meta.getCount());
        meta.moveToFirst();
        assertEquals("8410000000024", meta.getString(0));

        assertTrue(db.deleteWine(id));
        assertEquals(0, rows("vinos", "_id=" + id));
        assertEquals(0, rows("vinos_tipos_uva", "id_vino=" + id));
        assertEquals(0, rows("vinos_fotos", "id_vino=" + id));
        assertEquals(0, rows("vinos_mdatos", "id_vino=" + id));
        assertEquals(1, rows("vinos", null));
        assertEquals(1, rows("vinos_tipos_uva", "id_vino=" + other));
    }

    @Test
    public void winesAreSortedByEveryKeyAndDirection() {
        threeWines();
        // no preference: puntuacion DESC
        assertEquals(Arrays.asList("Bruma", "Cepa", "Alba"), names(db.queryWinesSorted()));

        String[][] ascending = {
                {"puntuacion", "Alba", "Cepa", "Bruma"},
                {"nombre", "Alba", "Bruma", "Cepa"},
                {"bodega", "Cepa", "Bruma", "Alba"},
                {"anyo", "Bruma", "Alba", "Cepa"},
                {"falta", "Cepa", "Alba", "Bruma"},   // by date, not by the "dd-MM-yyyy" text
                {"dorigen", "Cepa", "Alba", "Bruma"},
                {"aux2", "Cepa", "Bruma", "Alba"}};   // 2, 9, 10 as numbers
        for (String[] row : ascending) {
            List<String> expected = Arrays.asList(row).subList(1, 4);
            context.getSharedPreferences("MVinotecaPrefs", 0).edit()
                    .putString("KEY_SORT", row[0]).putString("TIPO_SORT", "ASC").commit();
            assertEquals(row[0], expected, names(db.queryWinesSorted()));

            context.getSharedPreferences("MVinotecaPrefs", 0).edit().putString("TIPO_SORT", "DESC").commit();
            List<String> reversed = new ArrayList<>(expected);
            Collections.reverse(reversed);
            assertEquals(row[0] + " DESC", reversed, names(db.queryWinesSorted()));
        }
    }

    @Test
    public void searchFindsNameWineryAndExactBarcode() {
        long[] ids = threeWines();
        db.addMetadata(ids[0], "8410000000017", "75 cl", "");

        assertEquals(Collections.singletonList("Bruma"), names(db.searchWines(" bru ")));
        assertEquals(Collections.singletonList("Alba"), names(db.searchWines("zeta")));
        assertEquals(Collections.singletonList("Alba"), names(db.searchWines("8410000000017")));
        assertEquals(Collections.emptyList(), names(db.searchWines("841000")));
    }

    @Test
    public void statisticsCountSumAndAverageWithoutIntegerDivision() {
        long[] ids = threeWines();
        wine("Tinto", 3f, "Duero", "Sur", 2012, 2f, "Rioja", "01-01-2017", "1");
        long tempranillo = db.insertGrape("Tempranillo");
        long verdejo = db.insertGrape("Verdejo");
        db.addGrapeLink(ids[0], tempranillo, 100f);
        db.addGrapeLink(ids[1], tempranillo, 100f);
        db.addGrapeLink(ids[2], verdejo, 100f);
        db.addGrapeLink(999, verdejo, 100f);   // a link whose wine is gone is not counted

        Cursor c = db.countWines("");
        c.moveToFirst();
        assertEquals(4, c.getInt(0));
        c = db.countWines("Blanco");
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c = db.queryAux2Sum();
        c.moveToFirst();
        assertEquals(22, c.getInt(0));
        c = db.queryTypeStats();
        c.moveToFirst();
        assertEquals("Tinto", c.getString(0));
        assertEquals(3, c.getInt(1));
        c = db.averageScore();
        c.moveToFirst();
        assertEquals(3.5, c.getDouble(0), 0.001);
        c = db.averagePrice();
        c.moveToFirst();
        assertEquals(8.25, c.getDouble(0), 0.001);
        c = db.maxPrice();
        c.moveToFirst();
        assertEquals(15, c.getDouble(0), 0.001);

        c = db.queryOriginStats();
        c.moveToFirst();
        assertEquals("Rioja", c.getString(0));
        assertEquals(2, c.getInt(1));
        assertEquals(2.5, c.getDouble(2), 0.001);
        assertEquals(6, c.getDouble(3), 0.001);

        c = db.queryGrapeStats();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Tempranillo", c.getString(0));
        assertEquals(2, c.getInt(1));
        c.moveToNext();
        assertEquals(1, c.getInt(1));
    }

    @Test
    public void defaultGrapesGoOnlyIntoAnEmptyTable() {
        int defaults = context.getResources().getStringArray(R.array.array_tipos_uva).length;
        db.insertDefaultGrapes();
        assertEquals(defaults, db.queryGrapes(null).getCount());
        db.insertDefaultGrapes();
        assertEquals(defaults, db.queryGrapes(null).getCount());
    }

    @Test
    public void deletedGrapeTakesItsLinksAndItsIdIsNotReused() {
        long id = wine("Tinto", 4f, "Alba", "Zeta", 2015, 10f, "Rioja", "15-01-2019", "1");
        long kept = db.insertGrape("Tempranillo");
        long gone = db.insertGrape("Garnacha");
        db.addGrapeLink(id, kept, 50f);
        db.addGrapeLink(id, gone, 50f);

        assertTrue(db.deleteGrape(gone) > 0);
        assertEquals(0, rows("tipos_uva", "_id=" + gone));
        assertEquals(0, rows("vinos_tipos_uva", "id_uva=" + gone));
        assertEquals(1, rows("vinos_tipos_uva", "id_uva=" + kept));
        assertNotEquals(gone, db.insertGrape("Mencía"));
    }

    @Test
    public void contentProviderAnswersWithTheWinesInTheStoredOrder() {
        threeWines();
        context.getSharedPreferences("MVinotecaPrefs", 0).edit()
                .putString("KEY_SORT", "nombre").putString("TIPO_SORT", "DESC").commit();
        Cursor c = context.getContentResolver().query(
                Uri.parse("content://com.eltelio.sqlite.ListaContentProvider/vinos"), null, null, null, null);
        assertEquals(Arrays.asList("Cepa", "Bruma", "Alba"), names(c));
    }
}
