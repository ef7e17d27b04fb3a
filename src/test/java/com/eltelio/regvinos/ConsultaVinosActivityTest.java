/*
 * Robolectric tests for the local wine detail screen. Each test opens its own VinoDatabase in
 * openDb. reset closes it and clears static state in JSONParserVino and AltaVinosActivity that
 * other screens leave behind. fullWine seeds a wine with grapes, metadata and a front photo file,
 * and open starts the screen with its _id extra. The tests check field display, hiding of empty
 * rows, zoom, the share, duplicate and edit menu items, and deleting a wine together with its
 * server copy.
 */
package com.eltelio.regvinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;
import com.eltelio.sqlite.VinoDatabase;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsultaVinosActivityTest {
    private VinoDatabase db;

    @Before
    public void openDb() {
        db = new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void reset() {
        db.close();
        // These fields are static, so values left by a form or parser in one test would be seen by
        // the next.
        JSONParserVino.currentVino = null;
        AltaVinosActivity.uvasSeleccionadas.clear();
        AltaVinosActivity.uvasOriginales.clear();
    }

    /** A wine with grapes, metadata and a front photo stored as a bare name in Images. */
    private long fullWine(String name) throws Exception {
        // As the first test shows, 12.5 is displayed as the price, 13.5 as alcohol and "6.0" as
        // quantity, which shows as "6".
        long id = db.insertWine("Tinto", 3.5f, name, "Muga", 2015, "Crianza", "", 12.5f, 13.5f,
                "Rioja", "Frutos rojos", "España", "01-02-2020", "es-ES", "x", "6.0", false);
        db.addGrapeLink(id, db.insertGrape("Tempranillo"), 80);
        // A grape with 0 percent is listed without a percentage; Garnacha, though linked second,
        // is listed first.
        db.addGrapeLink(id, db.insertGrape("Garnacha"), 0);
        db.addMetadata(id, "8410", "0,75 l", "Para una ocasión");
        // Photos are stored as bare file names and resolved against this external-storage folder.
        File images = new File(Environment.getExternalStorageDirectory(), "MiVinoteca/Images");
        images.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(images, id + "_f.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The back photo name is empty, so ImgTrasera must stay hidden.
        db.savePhotos(id, id + "_f.jpg", "");
        return id;
    }

    private ConsultaVinosActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultaVinosActivity.class);
        intent.putExtra("_id", id);
        return Robolectric.buildActivity(ConsultaVinosActivity.class, intent).setup().get();
    }

    private static String text(ConsultaVinosActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(ConsultaVinosActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void viewShowsEveryStoredFieldAndThePhoto() throws Exception {
        long id = fullWine("Prado Enea");
        ConsultaVinosActivity a = open(id);

        assertEquals("Prado Enea", text(a, R.id.nombre_des));
        assertEquals(" (Tinto)", text(a, R.id.colorvino));
        assertEquals("Muga", text(a, R.id.bodega_des));
        assertEquals("2015", text(a, R.id.anyo_des));
        assertEquals("Crianza", text(a, R.id.tipo_des));
        assertEquals("Rioja", text(a, R.id.do_des));
        assertEquals("España", text(a, R.id.pais_ddes));
        assertEquals("13.5", text(a, R.id.alcohol_des));
        assertEquals("12.5", text(a, R.id.precio_des_c));
        assertEquals("6", text(a, R.id.cantidad_des_c));
        assertEquals("Frutos rojos", text(a, R.id.notas_cata_des));
        assertEquals("Para una ocasión", text(a, R.id.notasp_cata_des));
        assertEquals("Garnacha, Tempranillo 80%", text(a, R.id.tipouva_des));
        assertEquals("3.5/5", text(a, R.id.puntuacion_des));
        assertEquals("(01-02-2020)", text(a, R.id.fecha_des));
        for (int row : new int[] {R.id.bodega_layout, R.id.galcohol_des_layout, R.id.precio_des_layout,
                R.id.notas_des_layout, R.id.notasp_des_layout, R.id.tipouva_des_layout, R.id.cantidad_des_layout}) {
            assertTrue(shown(a, row));
        }
        ImageButton front = a.findViewById(R.id.ImgFrontal);
        assertTrue(shown(a, R.id.ImgFrontal));
        // The button's tag holds the stored file name, not a full path.
        assertEquals(id + "_f.jpg", front.getTag());
        assertNotNull(front.getDrawable());
        assertFalse(shown(a, R.id.ImgTrasera));
    }

    @Test
    public void emptyValuesHideTheirRows() {
        // Empty winery, country and notes, and zero price, alcohol and score: every such row
        // should be hidden.
        long id = db.insertWine("Blanco", 0f, "Sin datos", "", 2020, "Joven", "", 0f, 0f,
                "Rueda", "", "", "01-02-2020", "es-ES", "x", "", false);
        // Notes of only spaces count as empty; the empty first value leaves the wine with no
        // barcode.
        db.addMetadata(id, "", "0,75 l", "   ");
        ConsultaVinosActivity a = open(id);

        assertEquals("Sin datos", text(a, R.id.nombre_des));
        assertEquals("Rueda", text(a, R.id.do_des));
        for (int row : new int[] {R.id.bodega_layout, R.id.galcohol_des_layout, R.id.precio_des_layout,
                R.id.notas_des_layout, R.id.notasp_des_layout, R.id.tipouva_des_layout,
                R.id.cantidad_des_layout, R.id.pais_des_layout, R.id.ImgFrontal, R.id.ImgTrasera}) {
            assertFalse(shown(a, row));
        }
        // The origin row stays because "Rueda" is set.
        assertTrue(shown(a, R.id.do_des_layout));
    }

    @Test
    public void withoutAnIdTheScreenOpensEmptyAndCloses() {
        // With no _id extra the screen opens with empty fields, and destroy must complete without
        // error.
        ActivityController<ConsultaVinosActivity> c = Robolectric.buildActivity(ConsultaVinosActivity.class).setup();
        assertEquals("", text(c.get(), R.id.nombre_des));
        c.destroy();
    }

    @Test
    public void tappingAPhotoOpensTheZoomableImage() throws Exception {
        ConsultaVinosActivity a = open(fullWine("Zoom"));
        a.findViewById(R.id.ImgFrontal).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagenVinoActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ImagenVinoActivity> c = Robolectric.buildActivity(ImagenVinoActivity.class, next).setup();
        ImageViewTouch image = c.get().findViewById(R.id.imagenVino);
        // The view is measured and laid out at 100x100 first, so it has a size when zoomTo runs.
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        assertNotNull(image.getDrawable());
        // A duration of 0 applies the zoom at once; idling lets any pending layout work finish
        // before the scale is read.
        image.zoomTo(2f, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(2f, image.getScale(), 0.01f);
    }

    @Test
    public void shareDuplicateAndEditFromTheMenu() throws Exception {
        long id = fullWine("Compartido");
        ConsultaVinosActivity a = open(id);

        shadowOf(a).clickMenuItem(R.id.cmdCompartir);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is the share title followed by a space and the wine's name.
        assertEquals(a.getString(R.string.compartir_title) + " Compartido", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Garnacha, Tempranillo 80%"));

        // Duplicating inserts a new row, with an id greater than the original's, that copies
        // fields and grapes, and opens the form on the copy.
        shadowOf(a).clickMenuItem(R.id.cmdDuplicar);
        Intent dup = shadowOf(a).getNextStartedActivity();
        assertEquals(AltaVinosActivity.class.getName(), dup.getComponent().getClassName());
        long copy = dup.getLongExtra("_id", -1);
        assertTrue(copy > id);
        Cursor wine = db.getWine(copy);
        assertEquals("Compartido", wine.getString(wine.getColumnIndex("nombre")));
        assertEquals(13.5f, wine.getFloat(wine.getColumnIndex("alcohol")), 0.01f);
        assertEquals("Garnacha, Tempranillo 80%", a.sRecuperarUvas(copy));
        assertEquals("Compartido", formName(dup));

        // Editing opens the same form on the original id rather than a copy.
        shadowOf(a).clickMenuItem(R.id.cmdEditar);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AltaVinosActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getLongExtra("_id", -1));
        assertEquals("Compartido", formName(edit));
    }

    private static String formName(Intent intent) {
        AltaVinosActivity form = Robolectric.buildActivity(AltaVinosActivity.class, intent).setup().get();
        return ((TextView) form.findViewById(R.id.Nombre)).getText().toString();
    }

    @Test
    public void deleteRemovesTheWineAndItsServerCopy() throws Exception {
        // Deleting also removes the server copy, so the test server is needed here.
        TestSupport.startServer();
        TestSupport.allowData();
        // A unique user name makes the server search return only this test's wine.
        String user = "consulta-" + System.nanoTime();
        db.replaceUser(user);
        long id = fullWine("Borrado " + user);
        upload(user, id, "Borrado " + user);
        assertEquals(1, search(user).size());

        ConsultaVinosActivity a = open(id);
        shadowOf(a).clickMenuItem(R.id.cmdBorrar);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete happens only after the confirmation dialog's positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the looper until the server
        // copy is gone.
        for (int i = 0; i < 100 && search(user).size() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, search(user).size());
        // Every local trace is removed: wine row, grapes, photos and metadata.
        assertEquals(0, db.getWine(id).getCount());
        assertEquals("", a.sRecuperarUvas(id));
        assertEquals(0, db.getPhotos(id).getCount());
        assertEquals(0, db.getMetadata(id).getCount());
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MiVinotecaActivity.class.getName(), back.getComponent().getClassName());
        // After deleting, the screen returns to the main screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static void upload(String user, long id, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://vinoteca.example/webservices/uploadVino").openConnection();
        // setDoOutput makes HttpURLConnection send a POST; the JSON has only user, id and name.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"IDUSUARIO\":\"" + user + "\",\"IDVINO\":" + id + ",\"NOMBRE\":\"" + name + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static ArrayList<Vino> search(String user) {
        // The user id is passed as both of the first two arguments; page 0 with at most 10 results
        // is enough here.
        return new JSONParserVino().searchWines(user, user, "nombre", "ASC", 0, 10);
    }
}
