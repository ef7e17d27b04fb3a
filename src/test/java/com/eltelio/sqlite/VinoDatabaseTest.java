/*
 * Checks that queryWinesSorted orders wines by the key and direction stored in the MVinotecaPrefs
 * preferences, and that ListaContentProvider answers in that same order. Three wines are inserted
 * whose order differs under each key. Each check writes KEY_SORT and TIPO_SORT, runs the query and
 * compares the names read from the cursor.
 */
package com.eltelio.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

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

/** The stored sort order of the local database and the content provider that follows it. */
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
        // Only type, score, name, winery, year, price, origin, falta and bottle count vary. The
        // timestamp argument is falta with a fixed time appended.
        return db.insertWine(type, score, name, winery, year, "Crianza", "", price, 13.5f, origin, "notas",
                "España", falta, "es", falta + " 10:00:00", bottles, false);
    }

    /** Alba, Bruma and Cepa: every sort key puts them in another order. */
    private void threeWines() {
        wine("Tinto", 2f, "Alba", "Zeta", 2015, 10f, "Rioja", "15-01-2019", "10");
        wine("Tinto", 5f, "Bruma", "Mar", 2010, 15f, "Toro", "01-02-2020", "9");
        wine("Blanco", 4f, "Cepa", "Alto", 2018, 6f, "Bierzo", "20-12-2018", "2");
    }

    /**
     * Reads the nombre column of each row in cursor order, then closes the cursor, so a cursor
     * passed here can't be read again.
     */
    private static List<String> names(Cursor c) {
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("nombre")));
        }
        c.close();
        return names;
    }

    @Test
    public void winesAreSortedByEveryKeyAndDirection() {
        threeWines();
        // no preference: puntuacion DESC
        assertEquals(Arrays.asList("Bruma", "Cepa", "Alba"), names(db.queryWinesSorted()));

        // Each row is a key followed by the expected ascending names. Sorting falta as text would
        // order 01-02-2020, 15-01-2019, 20-12-2018, giving Bruma, Alba, Cepa, the exact reverse.
        // Sorting aux2 as text would order 10, 2, 9, giving Alba, Cepa, Bruma.
        String[][] ascending = {
                {"puntuacion", "Alba", "Cepa", "Bruma"},
                {"nombre", "Alba", "Bruma", "Cepa"},
                {"bodega", "Cepa", "Bruma", "Alba"},
                {"anyo", "Bruma", "Alba", "Cepa"},
                {"falta", "Cepa", "Alba", "Bruma"},   // by date, not by the "dd-MM-yyyy" text
                {"dorigen", "Cepa", "Alba", "Bruma"},
                {"aux2", "Cepa", "Bruma", "Alba"}};   // 2, 9, 10 as numbers
        for (String[] row : ascending) {
            // subList(1, 4) drops the key at index 0, leaving the three names.
            List<String> expected = Arrays.asList(row).subList(1, 4);
            context.getSharedPreferences("MVinotecaPrefs", 0).edit()
                    .putString("KEY_SORT", row[0]).putString("TIPO_SORT", "ASC").commit();
            assertEquals(row[0], expected, names(db.queryWinesSorted()));

            // Only the direction changes and KEY_SORT keeps the key just written, so DESC must
            // give the exact reverse of the ascending list.
            context.getSharedPreferences("MVinotecaPrefs", 0).edit().putString("TIPO_SORT", "DESC").commit();
            List<String> reversed = new ArrayList<>(expected);
            Collections.reverse(reversed);
            assertEquals(row[0] + " DESC", reversed, names(db.queryWinesSorted()));
        }
    }

    @Test
    public void contentProviderAnswersWithTheWinesInTheStoredOrder() {
        threeWines();
        context.getSharedPreferences("MVinotecaPrefs", 0).edit()
                .putString("KEY_SORT", "nombre").putString("TIPO_SORT", "DESC").commit();
        // The provider is queried through the content resolver rather than db, and it must still
        // follow the stored nombre DESC order.
        Cursor c = context.getContentResolver().query(ListaContentProvider.CONTENT_URI, null, null, null, null);
        assertEquals(Arrays.asList("Cepa", "Bruma", "Alba"), names(c));
    }
}
