package com.eltelio.regvinos;

import static com.eltelio.regvinos.AjustesVinosActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;
import com.eltelio.sqlite.VinoDatabase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EstadisticasVinosActivityTest {

    /** Shares a wine of the user on the stand-in server, as the app's upload posts it. */
    private static void share(String user, long idVino) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://vinoteca.example/webservices/uploadVino").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"IDVINO\":" + idVino + ",\"IDUSUARIO\":\"" + user + "\",\"NOMBRE\":\"v" + idVino + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static List<String> rows(EstadisticasVinosActivity a, int table) {
        TableLayout t = (TableLayout) a.findViewById(table);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < t.getChildCount(); i++) {
            if (t.getChildAt(i) instanceof TableRow && ((TableRow) t.getChildAt(i)).getChildCount() == 4) {
                TableRow row = (TableRow) t.getChildAt(i);
                StringBuilder s = new StringBuilder();
                for (int j = 0; j < 4; j++) {
                    s.append(((TextView) row.getChildAt(j)).getText()).append('|');
                }
                rows.add(s.toString());
            }
        }
        return rows;
    }

    private static String text(EstadisticasVinosActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsShowTheCellarAndTheSharedCounts() throws Exception {
        TestSupport.startServer();
        String user = "stats" + System.nanoTime();
        long shared1 = System.nanoTime();
        long shared2 = shared1 + 1;
        share(user, shared1);
        share(user, shared2);
        assertTrue(JSONParserVino.addComment(shared1, user, "a1", "Muy bueno", "es"));
        assertTrue(JSONParserVino.addComment(shared1, user, "a2", "Rico", "es"));
        assertTrue(JSONParserVino.vote(shared1, user, "a1"));
        assertTrue(JSONParserVino.vote(shared2, user, "a1"));
        assertTrue(JSONParserVino.vote(shared2, user, "a2"));

        VinoDatabase db = new VinoDatabase(RuntimeEnvironment.getApplication()).open();
        db.replaceUser(user);
        long tempranillo = db.insertGrape("Tempranillo");
        long a = db.insertWine("Tinto", 4f, "A", "B", 2010, "Crianza", "", 10f, 13f, "Rioja", "", "España", "01-01-2020", "es", "x", "6", false);
        long b = db.insertWine("Tinto", 3f, "B", "B", 2011, "Crianza", "", 20f, 13f, "Ribera", "", "España", "01-01-2020", "es", "x", "2", false);
        db.insertWine("Blanco", 2f, "C", "B", 2012, "Joven", "", 6f, 12f, "Rioja", "", "España", "01-01-2020", "es", "x", "1", false);
        db.addGrapeLink(a, tempranillo, 100);
        db.addGrapeLink(b, tempranillo, 50);
        db.addGrapeLink(b, db.insertGrape("Merlot"), 50);
        db.close();
        TestSupport.allowData();

        EstadisticasVinosActivity s = Robolectric.buildActivity(EstadisticasVinosActivity.class).setup().get();
        String currency = Currency.getInstance(Locale.getDefault()).getSymbol();
        assertEquals("3", text(s, R.id.textNumTotalValue));
        assertEquals("9", text(s, R.id.textNumTotalValueBotellas));
        assertEquals("3.0/5.0", text(s, R.id.textPunMediaValue));
        assertEquals("12.0" + currency, text(s, R.id.textPrecioMedioValue));
        assertEquals("20.0" + currency, text(s, R.id.textPrecioMaxValue));
        assertEquals(Arrays.asList("Tinto :|||2|", "Blanco :|||1|"), rows(s, R.id.table_VINOS));
        assertEquals(Arrays.asList("Rioja :|2|3.0|8.0|", "Ribera :|1|3.0|20.0|"), rows(s, R.id.table_DO));
        assertEquals(Arrays.asList("Tempranillo :|||2|", "Merlot :|||1|"), rows(s, R.id.table_UVAS));

        waitFor(() -> "2".equals(text(s, R.id.txtNumVinos)));
        assertEquals("2", text(s, R.id.txtNumComentarios));
        assertEquals("3", text(s, R.id.txtNumVotos));
    }
}
