/*
 * Checks the statistics screen against a cellar of three local wines and against counts the web
 * service keeps for one user. The test starts the test server and posts two shared wines, two
 * comments and three votes for a fresh user. It then fills the local database and opens the
 * activity. Local figures are read at once from text views and table rows. The shared counts are
 * polled, because they appear only some time after setup.
 */
package com.eltelio.regvinos;

import static com.eltelio.regvinos.AjustesVinosActivityTest.waitFor;
import static org.junit.Assert.*;

import android.widget.*;
import com.eltelio.json.JSONParserVino;
import com.eltelio.sqlite.VinoDatabase;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class EstadisticasVinosActivityTest {

    /**
     * Posts one wine as JSON to the uploadVino service, carrying the user and the id, with the
     * name "v" plus the id. The test fails unless the reply is HTTP 200.
     */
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

    /**
     * Turns each TableRow of the given table into its cell texts, each followed by "|". Only rows
     * holding a cell that ends in " :" are kept, which are the label rows. Children that are not
     * TableRows give an empty string and drop out. Example: the label "Tinto :", two empty cells
     * and "2" give "Tinto :|||2|".
     */
    private static List<String> rows(EstadisticasVinosActivity a, int table) {
        TableLayout t = (TableLayout) a.findViewById(table);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < t.getChildCount(); i++) {
            String row = "";
            for (int j = 0; t.getChildAt(i) instanceof TableRow && j < ((TableRow) t.getChildAt(i)).getChildCount(); j++) {
                row += ((TextView) ((TableRow) t.getChildAt(i)).getChildAt(j)).getText() + "|";
            }
            if (row.contains(" :|")) {
                rows.add(row);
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
        // nanoTime gives wine ids and a user name that earlier posts to the same server are
        // unlikely to have used.
        long shared1 = System.nanoTime();
        long shared2 = shared1 + 1;
        String user = "stats" + shared1;
        share(user, shared1);
        share(user, shared2);
        JSONParserVino.addComment(shared1, user, "a1", "Bueno", "es");
        JSONParserVino.addComment(shared1, user, "a2", "Rico", "es");
        JSONParserVino.vote(shared1, user, "a1");
        JSONParserVino.vote(shared2, user, "a1");
        JSONParserVino.vote(shared2, user, "a2");

        VinoDatabase db = AjustesVinosActivityTest.db();
        db.replaceUser(user);
        long tempranillo = db.insertGrape("Tempranillo");
        // The eighth argument is the price and the string near the end is the bottle count. A has
        // 4 points, price 10 and 6 bottles; B has 3, 20 and 2; C has 2, 6 and 1.
        long a = db.insertWine("Tinto", 4f, "A", "", 0, "", "", 10f, 0f, "Rioja", "", "", "", "", "", "6", false);
        long b = db.insertWine("Tinto", 3f, "B", "", 0, "", "", 20f, 0f, "Ribera", "", "", "", "", "", "2", false);
        db.insertWine("Blanco", 2f, "C", "", 0, "", "", 6f, 0f, "Rioja", "", "", "", "", "", "1", false);
        db.addGrapeLink(a, tempranillo, 100);
        db.addGrapeLink(b, tempranillo, 50);
        db.addGrapeLink(b, db.insertGrape("Merlot"), 50);
        TestSupport.allowData();

        EstadisticasVinosActivity s = Robolectric.buildActivity(EstadisticasVinosActivity.class).setup().get();
        String c = Currency.getInstance(Locale.getDefault()).getSymbol();
        // Totals traced from the three wines: 3 wines and 6+2+1 = 9 bottles. The score is
        // (4+3+2)/3 = 3.0, the mean price (10+20+6)/3 = 12.0 and the maximum price 20.0. Each
        // price is followed by the default locale's currency symbol.
        assertEquals("3|9|3.0/5.0|12.0" + c + "|20.0" + c, text(s, R.id.textNumTotalValue) + "|" + text(s, R.id.textNumTotalValueBotellas)
                + "|" + text(s, R.id.textPunMediaValue) + "|" + text(s, R.id.textPrecioMedioValue) + "|" + text(s, R.id.textPrecioMaxValue));
        assertEquals(Arrays.asList("Tinto :|||2|", "Blanco :|||1|"), rows(s, R.id.table_VINOS));
        TableRow tinto = (TableRow) ((TableLayout) s.findViewById(R.id.table_VINOS)).getChildAt(0);
        TextView count = (TextView) tinto.getChildAt(3);
        assertEquals("Tinto :|2", ((TextView) tinto.getChildAt(0)).getText() + "|" + count.getText());
        // The count cell must be laid out with a real width, not merely hold the text.
        assertTrue("count cell width " + count.getWidth(), count.getWidth() > 0);
        // Per D.O., Rioja holds A and C, so its count is 2, its score (4+2)/2 = 3.0 and its price
        // (10+6)/2 = 8.0. Ribera holds only B.
        assertEquals(Arrays.asList("Rioja :|2|3.0|8.0|", "Ribera :|1|3.0|20.0|"), rows(s, R.id.table_DO));
        // Tempranillo is linked to A and B, while Merlot is linked only to B.
        assertEquals(Arrays.asList("Tempranillo :|||2|", "Merlot :|||1|"), rows(s, R.id.table_UVAS));

        // The shared figures come in after setup, so the test polls until the wine count shows the
        // two posted wines before reading the comment and vote counts.
        waitFor(() -> "2".equals(text(s, R.id.txtNumVinos)));
        assertEquals("2|3", text(s, R.id.txtNumComentarios) + "|" + text(s, R.id.txtNumVotos));
    }
}
