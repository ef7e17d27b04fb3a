/*
 * Robolectric tests for the shared wine search screen, run against a test server that TestSupport
 * starts. post, form, share and newUser seed data by calling the server's web service endpoints
 * over plain HTTP. await pumps the main looper while background tasks run on real threads. Each
 * test names its wines with a token from nextId, so wines shared by other tests do not match its
 * searches. Row taps fill the static map ConsultaVinosActivityShared.vinos, and tearDown clears
 * it.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusquedaVinosSharedActivityTest {
    /**
     * Base URL of the web services; each call name is appended as the last path segment.
     */
    static final String SERVER = "http://vinoteca.example/webservices/";
    /**
     * Seeded from the clock so ids and tokens vary between runs. incrementAndGet keeps them unique
     * within a run, which vote calls rely on because wine ids must be unique across users.
     */
    private static final AtomicLong nextId = new AtomicLong(System.nanoTime() % 1_000_000_000L);

    BusquedaVinosSharedActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.allowData();
    }

    @After
    public void tearDown() {
        // The map is static and outlives the activity, so entries would otherwise leak into the
        // next test.
        ConsultaVinosActivityShared.vinos.clear();
    }

    // Seeding through the server's own calls (plain HTTP).
    static String post(String call, String contentType, byte[] body) throws Exception {
        // The connection is always a POST with a body, even an empty one. A null contentType sends
        // no Content-Type header, which requestUser and countWines use.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + call).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        if (contentType != null) {
            c.setRequestProperty("Content-Type", contentType);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // The status is checked before the body is read, so a failing call reports its call name
        // rather than an IOException from getInputStream.
        assertTrue(call, c.getResponseCode() < 300);
        try (InputStream in = c.getInputStream()) {
            // Trimmed so that values such as a user id or a count can be used directly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    static String form(String call, String fields) throws Exception {
        // The fields must already be URL-encoded by the caller, as in "comentario=Muy+rico".
        return post(call, "application/x-www-form-urlencoded", fields.getBytes(StandardCharsets.UTF_8));
    }

    /** Shares a wine of a fresh user; returns its id (unique across users, as votes need). */
    static long share(String user, String nombre, int anyo, String extraJson, boolean photo) throws Exception {
        long id = nextId.incrementAndGet();
        // The JSON is built by concatenation without escaping, so names must not contain quotes.
        // extraJson must start with a comma, for example ",\"BODEGA\":\"Bodega X\"", or be empty.
        String json = "{\"IDVINO\":" + id + ",\"IDUSUARIO\":\"" + user + "\",\"NOMBRE\":\"" + nombre
                + "\",\"ANYO\":" + anyo + ",\"COLOR\":\"Tinto\",\"PUNTUACION\":4,\"FALTA\":\"01-02-2020\"" + extraJson + "}";
        // The body bytes are ISO-8859-1, so characters such as ñ are sent as single bytes, not
        // UTF-8 sequences.
        post("uploadVino", "application/json", json.getBytes(StandardCharsets.ISO_8859_1));
        if (photo) {
            // Uploads two images, F for the front and T for the back, named user_idF.png and
            // user_idT.png.
            for (String tipo : new String[] {"F", "T"}) {
                // A blank 400x300 PNG; the detail test later checks that the full image is 400
                // wide.
                BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("image", new ByteArrayBody(png.toByteArray(), "ishared.png"));
                entity.addPart("id_image", new StringBody(user + "_" + id + tipo + ".png"));
                entity.addPart("id_vino", new StringBody(String.valueOf(id)));
                entity.addPart("id_user", new StringBody(user));
                entity.addPart("tipo", new StringBody(tipo));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                entity.writeTo(body);
                // The multipart content type carries the boundary, so it must come from the entity
                // that wrote the body.
                post("uploadImage", entity.getContentType().getValue(), body.toByteArray());
            }
        }
        return id;
    }

    static String newUser() throws Exception {
        // requestUser answers with a new user id as the whole response body.
        return post("requestUser", null, new byte[0]);
    }

    /** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of real time. Each pass advances the looper by 10 ms of
        // virtual time, then sleeps 10 ms of real time so worker threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only when the condition is still false after the deadline; otherwise the loop
            // continues.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(BusquedaVinosSharedActivity.class).setup().get();
        // Opening is complete only once a user id has been stored and the progress bar is hidden.
        await(() -> AppHelper.loadUser(activity) != null && !activity.findViewById(R.id.progressBar1).isShown());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String total() {
        return text(activity.getWindow().getDecorView(), R.id.txtNumVinos);
    }

    private ListView search(String text) throws InterruptedException {
        activity.searchText.setText(text);
        // Simulates the keyboard's search key. The progress dialog then stays up until the results
        // are shown.
        activity.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !activity.progressDialog.isShowing());
        return activity.findViewById(R.id.list1);
    }

    private String rowName(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.nombre);
    }

    @Test
    public void openingShowsTheNumberOfSharedWines() throws Exception {
        share(newUser(), "Contado", 2010, "", false);
        String count = post("countWines", null, new byte[0]);
        open();
        // The server's own count is formatted with the default locale's grouping, for example
        // 12345 as "12,345" in an English locale, and must match the header.
        assertEquals(new DecimalFormat("#,###,###").format(Long.parseLong(count)), total());
    }

    @Test
    public void searchFillsBothTabsPagesAndReportsNoResults() throws Exception {
        String token = "Pagin" + nextId.get();
        String user = newUser();
        // 51 wines is one more than the page size of 50, so the first search fills one page and
        // paging adds the last wine. %02d keeps name order equal to index order ("00" to "50"),
        // and only wine 00 gets photos.
        for (int i = 0; i < 51; i++) {
            share(user, String.format("%s %02d", token, i), 2000 + i, ",\"BODEGA\":\"Bodega X\"", i == 0);
        }
        open();
        VinoDatabase db = new VinoDatabase(activity).open();
        // A local wine whose name contains the token, for the second tab.
        db.insertWine("Tinto", 3f, "Mio " + token, "Casa", 2015, "", "", 0f, 0f, "", "", "", "01-01-2020", "", "", "", true);
        db.close();
        // Sorting by name ascending is stored before the search, so row 0 is wine 00.
        activity.getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE).edit()
                .putString("SHARED_KEY_SORT", "nombre").putString("SHARED_TIPO_SORT", "ASC").commit();

        ListView list1 = search(token);
        // The header shows all 51 matches while the list holds only the first page of 50.
        assertEquals("51", total());
        assertEquals(50, list1.getAdapter().getCount());
        View row = list1.getAdapter().getView(0, null, list1);
        // Rows show the name followed by a space and the year in parentheses.
        assertEquals(token + " 00 ", text(row, R.id.nombre));
        assertEquals("(2000)", text(row, R.id.anyovinoshared));
        assertEquals("Bodega X", text(row, R.id.label_bodega));
        ImageView thumb = row.findViewById(R.id.ImgFrontalConsulta);
        // Only row 0 has photos. Its thumbnail loads in the background, so the test waits for a
        // bitmap.
        await(() -> thumb.getDrawable() instanceof BitmapDrawable);

        // A tapped row opens the shared detail through the static map.
        list1.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsultaVinosActivityShared.class.getName(), detail.getComponent().getClassName());
        // The intent carries only the key ID_VINO; the Vino itself is read from the static map,
        // where its name has no trailing space.
        assertEquals(token + " 00", ConsultaVinosActivityShared.vinos.get(detail.getLongExtra("ID_VINO", -1)).getNombre());

        // Scrolling to the last loaded row asks for the next page, which is appended.
        list1.setSelection(49);
        await(() -> !activity.progressDialog.isShowing() && list1.getAdapter().getCount() == 51);
        assertEquals(token + " 50 ", rowName(list1, 50));

        // My wines tab: the local match opens its detail.
        ListView list2 = activity.findViewById(R.id.list2);
        // Only "Mio <token>" in the local database matches, so the second tab has one row.
        assertEquals(1, list2.getAdapter().getCount());
        ((TabHost) activity.findViewById(R.id.TabHost1)).setCurrentTab(1);
        // The row id is passed as the click id and must arrive as the _id extra of the local
        // detail.
        list2.performItemClick(null, 0, list2.getAdapter().getItemId(0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsultaVinosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(list2.getAdapter().getItemId(0), opened.getLongExtra("_id", -1));

        // A query that matches nothing must show the no-results toast and reset the header to 0.
        search("nothing like this " + token);
        assertEquals(activity.getString(R.string.Toast_NoResults), ShadowToast.getTextOfLatestToast());
        assertEquals("0", total());
    }

    @Test
    public void aSearchFromAnEmptyListShowsItsPageAndRowsShowOnlyTheirOwnWine() throws Exception {
        String token = "Vacia" + nextId.get();
        String user = newUser();
        share(user, token + " A", 2001, "", false);
        share(user, token + " B", 2002, "", false);
        open();
        VinoDatabase db = new VinoDatabase(activity).open();
        long mine = db.insertWine("Tinto", 3f, "Mio " + token, "Casa", 2015, "", "", 0f, 0f, "", "", "", "01-01-2020", "", "", "", true);
        // Raw SQL stores a NULL score, which insertWine cannot produce.
        db.getHelper().getWritableDatabase().execSQL("UPDATE vinos SET puntuacion=NULL WHERE _id=?", new Object[] {mine});
        db.close();

        activity.searchText.setText(token);
        // Calls search directly with offset 0 and an empty list of loaded wines, the case of
        // searching while the list is empty.
        activity.search(0, new ArrayList<Vino>());
        await(() -> !activity.progressDialog.isShowing());
        ListView list1 = activity.findViewById(R.id.list1);
        assertEquals(2, list1.getAdapter().getCount());
        // My wines tab: a wine with no score shows an empty rating
        ListView list2 = activity.findViewById(R.id.list2);
        // A NULL score must show as a rating of 0 instead of failing.
        assertEquals(0f, ((RatingBar) list2.getAdapter().getView(0, null, list2).findViewById(R.id.puntuacion)).getRating(), 0f);

        // A row recycled for a wine without comments (the app uploads none as null)
        ArrayList<Vino> wines = new ArrayList<Vino>();
        // The first wine has the comment "Muy afrutado" and the second is built from only an id
        // and a user, so it has no comment.
        wines.add(new Vino(1L, user, "A", "Tinto", 4f, "", 2001, "", "", 0f, 0f, "", "", "Muy afrutado", "", "", null, null, null, null, null, 2));
        wines.add(new Vino(2L, user));
        WineListAdapter adapter = new WineListAdapter(activity, wines, null, 2);
        View row = adapter.getView(0, null, list1);
        assertEquals("Muy afrutado", text(row, R.id.label_comentarios));
        // The first row is passed back as convertView; the comment must be reset to "" rather than
        // keep "Muy afrutado".
        assertEquals("", text(adapter.getView(1, row, list1), R.id.label_comentarios));
    }

    @Test
    public void sortDialogAndDrawerStoreTheOrderTheNextSearchFollows() throws Exception {
        String token = "Orden" + nextId.get();
        String user = newUser();
        share(user, token + " A", 2005, "", false);
        share(user, token + " B", 1999, "", false);
        share(user, token + " C", 2010, "", false);
        open();
        SharedPreferences prefs = activity.getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE);

        shadowOf(activity).clickMenuItem(R.id.cmdOrdenar);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxA)).performClick();
        assertEquals("anyo", prefs.getString("SHARED_KEY_SORT", ""));
        assertEquals("DESC", prefs.getString("SHARED_TIPO_SORT", ""));
        ListView list1 = search(token);
        // Years 2010, 2005 and 1999 in descending order put C first and B third.
        assertEquals(token + " C ", rowName(list1, 0));
        assertEquals(token + " B ", rowName(list1, 2));

        // Drawer: ascending in its direction row, then option 3 (name); it searches again.
        ListView drawer = activity.findViewById(R.id.left_drawer);
        ((RadioButton) drawer.getChildAt(1).findViewById(R.id.radio0)).performClick();
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        assertEquals("nombre", prefs.getString("SHARED_KEY_SORT", ""));
        assertEquals("ASC", prefs.getString("SHARED_TIPO_SORT", ""));
        await(() -> !activity.progressDialog.isShowing());
        assertEquals(token + " A ", rowName(list1, 0));
        // The title becomes entry 3 of the shared sort options.
        assertEquals(activity.getResources().getStringArray(R.array.ordenvinosshared)[3], activity.getTitle().toString());
    }

    @Test
    public void scannedBarcodeFillsTheSearchBox() throws Exception {
        open();
        // A scanner app is installed.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(scanner, filter);

        shadowOf(activity).clickMenuItem(R.id.cmdcBarras);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        // The SCAN_RESULT extra of the returned intent must be copied into the search box.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8410000000001"));
        assertEquals("8410000000001", activity.searchText.getText().toString());
    }
}
