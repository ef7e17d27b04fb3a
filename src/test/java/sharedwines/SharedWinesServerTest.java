package sharedwines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in server's own rules, on a server of its own (no Robolectric, another port than the app's 80). */
public class SharedWinesServerTest {
    private static final int PORT = 18383;
    private static final String BASE = "http://vinoteca.example:" + PORT + "/webservices/";
    private static int status;

    @BeforeClass
    public static void startServer() throws IOException {
        SharedWinesServer.start(PORT, Files.createTempDirectory("sharedwines-test"));
    }

    @AfterClass
    public static void stopServer() {
        SharedWinesServer.stop();
    }

    private static byte[] call(String url, HttpEntity entity) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (entity != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream out = c.getOutputStream()) {
                entity.writeTo(out);
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 300 ? c.getInputStream() : c.getErrorStream()) {
            return in.readAllBytes();
        }
    }

    private static String post(String name, String... fields) throws IOException {
        List<NameValuePair> pairs = new ArrayList<>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return new String(call(BASE + name, new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /** As UploadVinoTask sends it: new StringEntity(json) with a Content-Type of no charset. */
    private static void upload(String json) throws IOException {
        StringEntity entity = new StringEntity(json);
        entity.setContentType("application/json");
        call(BASE + "uploadVino", entity);
        assertEquals(200, status);
    }

    private static JsonArray search(String text, String key, String order, int offset, int limit) throws IOException {
        return JsonParser.parseString(post("searchWines", "search", text, "id_user", "x", "sort_key", key,
                "sort_order", order, "offset", String.valueOf(offset), "limit", String.valueOf(limit))).getAsJsonArray();
    }

    private static String names(JsonArray rows) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            s.append(i > 0 ? "," : "").append(rows.get(i).getAsJsonObject().get("_nombre").getAsString());
        }
        return s.toString();
    }

    @Test
    public void uploadIsAnUpsertPerUserAndWine() throws IOException {
        upload("{\"IDVINO\":7,\"IDUSUARIO\":\"ua\",\"NOMBRE\":\"Upsert viejo\",\"CODIGO_BARRAS\":\"null\"}");
        upload("{\"IDVINO\":7,\"IDUSUARIO\":\"ua\",\"NOMBRE\":\"Upsert nuevo\",\"PAIS\":\"España\",\"CODIGO_BARRAS\":\"null\"}");
        upload("{\"IDVINO\":7,\"IDUSUARIO\":\"ub\",\"NOMBRE\":\"Upsert otro\",\"CODIGO_BARRAS\":\"null\"}");

        JsonArray rows = search("upsert", "nombre", "ASC", 0, 50);
        assertEquals("Upsert nuevo,Upsert otro", names(rows));
        JsonObject mine = rows.get(0).getAsJsonObject();
        assertEquals("España", mine.get("_pais").getAsString());
        assertEquals("", mine.get("_color").getAsString());
        assertEquals("", mine.get("_cbarras").getAsString());
        assertEquals("ua", mine.get("_usuario").getAsString());
    }

    @Test
    public void searchMatchesTextAndSortsAndPagesWithTheTotalOnEveryRow() throws IOException {
        String[][] wines = { // name, score, year, date, winery, D.O., country, barcode
            {"S1", "3", "2011", "15-12-2020", "Bodega Zeta", "Rioja", "Chile", "111"},
            {"S2", "5", "2009", "02-01-2021", "Finca", "Zetaval", "Chile", "222"},
            {"S3", "1", "2015", "30-06-2019", "Finca", "Toro", "Zetalandia", "333"},
            {"S4", "4", "2001", "01-01-2022", "Finca", "Toro", "Chile", "zeta"},
            {"S5", "2", "2020", "01-01-2018", "Finca", "Toro", "Chile", "zetas"}};
        for (int i = 0; i < wines.length; i++) {
            String[] w = wines[i];
            upload("{\"IDVINO\":" + (100 + i) + ",\"IDUSUARIO\":\"us\",\"NOMBRE\":\"" + w[0] + "\",\"PUNTUACION\":" + w[1]
                    + ",\"ANYO\":" + w[2] + ",\"FALTA\":\"" + w[3] + "\",\"BODEGA\":\"" + w[4] + "\",\"DORIGEN\":\"" + w[5]
                    + "\",\"PAIS\":\"" + w[6] + "\",\"CODIGO_BARRAS\":\"" + w[7] + "\"}");
        }
        // winery, D.O. and country by substring, the barcode only whole
        assertEquals("S2,S4,S1,S3", names(search(" ZETA ", "puntuacion", "DESC", 0, 50)));
        assertEquals("S4,S2,S1,S3", names(search("zeta", "anyo", "ASC", 0, 50)));
        assertEquals("S3,S1,S2,S4", names(search("zeta", "falta", "ASC", 0, 50)));
        assertEquals("S4,S3", names(search("zeta", "USU_VALORACION", "DESC", 0, 2)));
        JsonArray page = search("zeta", "nombre", "ASC", 1, 2);
        assertEquals("S2,S3", names(page));
        assertEquals(4, page.get(0).getAsJsonObject().get("_numvinos").getAsInt());
        assertEquals(4, page.get(1).getAsJsonObject().get("_numvinos").getAsInt());
        assertEquals("[]", post("searchWines", "search", "nada de nada", "sort_key", "nombre", "sort_order", "ASC"));
    }

    @Test
    public void photoIsStoredWithAThumbnailAndGoesWithTheWine() throws IOException {
        upload("{\"IDVINO\":200,\"IDUSUARIO\":\"up\",\"NOMBRE\":\"Foto\"}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        call(BASE + "uploadImage", MultipartEntityBuilder.create()
                .addBinaryBody("image", png.toByteArray(), ContentType.DEFAULT_BINARY, "ishared.png")
                .addTextBody("id_image", "up_back.png").addTextBody("id_vino", "200")
                .addTextBody("id_user", "up").addTextBody("tipo", "T").build());
        assertEquals(200, status);
        assertEquals("up_back.png", search("foto", "nombre", "ASC", 0, 50).get(0).getAsJsonObject().get("_imgT").getAsString());

        String images = "http://images.example:" + PORT + "/webservices/MiVinotecaImages/";
        assertArrayEquals(png.toByteArray(), call(images + "up_back.png", null));
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(call(images + "_P_up_back.png", null)));
        assertEquals(150, thumb.getWidth());
        assertEquals(75, thumb.getHeight());

        post("deleteVino", "id_user", "up", "id_vino", "200");
        assertEquals(200, status);
        call(images + "_P_up_back.png", null);
        assertEquals(404, status);
    }
}
