package com.eltelio.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.eltelio.imageloader.DataHelper;
import com.eltelio.regvinos.Vino;
import com.eltelio.regvinos.VinoComentario;
import com.eltelio.regvinos.VinosCompartidos;
import com.eltelio.sqlite.VinoDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import com.eltelio.regvinos.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The shared-wines client against the running stand-in server: uploads, delete, search, comments, votes. */
@RunWith(RobolectricTestRunner.class)
public class JSONParserVinoTest {
    private static final String IMAGES = "webservices/MiVinotecaImages/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final String tag = "w" + System.nanoTime();
    private String user;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        user = new SessionHelper().requestUser();
    }

    @After
    public void tearDown() {
        JSONParserVino.currentVino = null;
        JSONParserVino.wineIds = new ArrayList<Long>();
    }

    private Vino wine(long id, String front) {
        return new Vino(id, user, tag + " Reserva", "Tinto", 4f, "Bodegas Test", 2015, "Crianza", "Tempranillo 80%",
                12.5f, 13.5f, "Rioja", "España", "Notas", "01-02-2020", "es-ES", front, null, null, "false", "8410000", 0);
    }

    /** AltaVinosActivity's share: new JSONParserVino(vino), send, and the service it starts. */
    private void share(Vino vino) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new JSONParserVino(vino);
        JSONParserVino.send(activity);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(JSONParserVino.UploaderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(JSONParserVino.UploaderService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<Vino> search(String text) {
        return new JSONParserVino().searchWines(text, user, "nombre", "ASC", 0, 50);
    }

    @Test
    public void sendUploadsWineAndPhotoServedWithThumbnailOnAllHosts() throws Exception {
        File images = new File(Environment.getExternalStorageDirectory(), "MiVinoteca/Images");
        images.mkdirs();
        File front = new File(images, tag + "_f.jpg");
        try (FileOutputStream out = new FileOutputStream(front)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        share(wine(1L, front.getAbsolutePath()));

        ArrayList<Vino> rows = search(" " + tag + " ");
        assertEquals(1, rows.size());
        Vino row = rows.get(0);
        assertEquals(tag + " Reserva", row.getNombre());
        assertEquals("España", row.getPais());
        assertEquals("Tempranillo 80%", row.getUvas());
        assertEquals(Integer.valueOf(2015), row.getAnyo());
        assertEquals("8410000", row.getCBarras());
        assertEquals(Integer.valueOf(1), row.getNumVinos());
        assertEquals(user + "_" + front.getName(), row.getImgF());
        assertNull(row.getImgT());

        // the list's thumbnail (DataHelper, winecellar.example), the detail's (java.net.URL,
        // images.example) and the full image (vinoteca.example)
        ImageView view = new ImageView(context);
        new DataHelper().display("http://winecellar.example/" + IMAGES + "_P_" + row.getImgF(), view);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        for (String url : new String[] {"http://images.example/" + IMAGES + "_P_" + row.getImgF(),
                "http://vinoteca.example/" + IMAGES + row.getImgF()}) {
            try (InputStream in = new URL(url).openStream()) {
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        }
    }

    @Test
    public void deleteWineRemovesTheSharedWineFromSearchAndCount() throws Exception {
        long before = JSONParserVino.countWines();
        share(wine(2L, null));
        assertEquals(before + 1, JSONParserVino.countWines());
        assertEquals(1, search(tag).size());

        new JSONParserVino(new Vino(2L, user)).deleteWine();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search(tag).isEmpty());
        assertEquals(before, JSONParserVino.countWines());
    }

    @Test
    public void uploaderVinosServiceSendsEveryWineInWineIds() {
        VinoDatabase db = new VinoDatabase(context);
        db.open();
        db.replaceUser(user);
        long a = db.insertWine("Blanco", 3f, tag + " A", "Bodega A", 2010, "Joven", "", 8f, 12f, "Rueda", "",
                "España", "03-04-2021", "es-ES", "", "", false);
        long b = db.insertWine("Tinto", 4f, tag + " B", "Bodega B", 2012, "Crianza", "", 9f, 14f, "Toro", "",
                "España", "05-06-2021", "es-ES", "", "", false);
        db.addGrapeLink(a, db.insertGrape("Verdejo" + tag), 0f);
        db.addMetadata(b, "5550001", "75cl", "");
        db.close();
        JSONParserVino.wineIds = new ArrayList<Long>(Arrays.asList(a, b));

        Robolectric.buildService(JSONParserVino.UploaderVinosService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<Vino> rows = search(tag);
        assertEquals(2, rows.size());
        assertEquals(tag + " A", rows.get(0).getNombre());
        assertEquals("Verdejo" + tag, rows.get(0).getUvas());
        assertEquals("Rueda", rows.get(0).getOrigen());
        assertEquals(user, rows.get(1).getUsuario());
        assertEquals("5550001", rows.get(1).getCBarras());
    }

    @Test
    public void commentsVotesAndStatsReadBackAfterPosting() throws Exception {
        long id = System.nanoTime();
        share(wine(id, null));
        String author = new SessionHelper().requestUser();
        assertTrue(new SessionHelper().sendAlias("Catador" + tag, author));

        assertTrue(JSONParserVino.addComment(id, user, author, "¡Muy rico, año 2015!", "es-ES"));
        ArrayList<VinoComentario> comments = new JSONParserVino().getComments(id, user);
        assertEquals(1, comments.size());
        assertEquals("¡Muy rico, año 2015!", comments.get(0).getComentario());
        assertEquals("Catador" + tag, comments.get(0).getAlias());
        assertEquals(author, comments.get(0).getUsuario());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(new Date()), comments.get(0).getFalta());

        assertTrue(JSONParserVino.vote(id, user, author));
        assertTrue(JSONParserVino.vote(id, user, author));
        assertTrue(JSONParserVino.vote(id, user, user));
        assertEquals(2, JSONParserVino.getCount(id));

        VinosCompartidos stats = JSONParserVino.getStats(user);
        assertEquals(Integer.valueOf(1), stats.getNumVinos());
        assertEquals(Integer.valueOf(1), stats.getNumComentarios());
        assertEquals(Integer.valueOf(2), stats.getNumVotos());
        ArrayList<Vino> listed = new JSONParserVino().searchVinos(tag, user, "nombre", "ASC");
        assertEquals(Integer.valueOf(1), listed.get(0).getNumComentarios());
        assertEquals(Integer.valueOf(2), listed.get(0).getNumVotos());
    }
}
