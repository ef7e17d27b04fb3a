package com.eltelio.regvinos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;
import com.eltelio.json.SessionHelper;
import com.eltelio.sqlite.VinoDatabase;
import com.google.zxing.integration.android.IntentIntegrator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the wine form, driven through the form's own views and listeners. */
@RunWith(RobolectricTestRunner.class)
public class AltaVinosActivityTest {
    private VinoDatabase db;

    @Before
    public void setUp() {
        // The selected and original grape lists are static, so without this reset one test's ticks
        // would carry into the next.
        AltaVinosActivity.uvasSeleccionadas = new ArrayList<GrapeEntry>();
        AltaVinosActivity.uvasOriginales = new ArrayList<GrapeEntry>();
        // The upload service reads this static wine, so it is cleared before each test.
        JSONParserVino.currentVino = null;
        db = new VinoDatabase(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static AltaVinosActivity open(Intent intent) {
        return Robolectric.buildActivity(AltaVinosActivity.class, intent).setup().get();
    }

    /** The form as the main menu's add opens it. */
    private static AltaVinosActivity fresh() {
        // The tipo extra set to 1 opens an empty form for a new wine.
        return open(new Intent(RuntimeEnvironment.getApplication(), AltaVinosActivity.class).putExtra("com.eltelio.regvinos.tipo", 1));
    }

    private static AltaVinosActivity edit(long id) {
        // The "_id" extra opens the stored wine for editing.
        return open(new Intent(RuntimeEnvironment.getApplication(), AltaVinosActivity.class).putExtra("_id", id));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private long storedWine(String name) {
        // The last text argument, "2", comes back as the bottle count in the form, and the date
        // fills falta.
        return db.insertWine("Tinto", 3f, name, "Bodega", 2015, "Crianza", "", 10f, 13f, "Rioja", "notas", "Spain",
                "01-02-2020", "es-ES", "01-02-2020 10:00:00", "2", false);
    }

    private static Cursor row(Cursor c) {
        // Fails the test when the cursor is empty, then leaves it on the first row.
        assertTrue(c.moveToFirst());
        return c;
    }

    private static String col(Cursor c, String name) {
        // Throws if the column is not in the cursor, so a misspelt name fails loudly instead of
        // reading null.
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    private static File image(String name) {
        // The folder where the form keeps its photo copies, under external storage.
        return new File(Environment.getExternalStorageDirectory(), "MiVinoteca/Images/" + name);
    }

    /**
     * A wide picture (JPEG, or PNG by name); orientation is an EXIF orientation value or 0 for none.
     * Robolectric's decoder reads a file descriptor only once, and readBitmap decodes the same
     * descriptor again while the picture fits 1000 px: a picture over four times wider than that
     * is read once, with its real size.
     */
    private static File picture(File f, int orientation) throws Exception {
        // Creates the parent folders first, because ImageIO does not.
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(16400, 200, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, f.getName().endsWith(".png") ? "png" : "jpg", f);
        // An orientation of 0 writes no EXIF tag at all, so the file stays plain.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return f;
    }

    private static boolean upright(File f) throws Exception {
        // Pictures are created wider than tall, so true means the file has been turned a quarter
        // turn.
        BufferedImage img = ImageIO.read(f);
        return img.getHeight() > img.getWidth();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets any work posted by the button's handler run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static <V extends View> V layout(V v) {
        // A ListView only creates its row views during measure and layout, so the list is given a
        // fixed 480x800 size before its children are read.
        ShadowLooper.idleMainLooper();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return v;
    }

    private static ListView grapeList(Dialog d) {
        return layout((ListView) d.findViewById(R.id.listaUVAS));
    }

    /** The row of the grape dialog whose check box reads name. */
    private static View grapeRow(ListView list, String name) {
        // Only the rows currently laid out are searched. A missing name throws an AssertionError
        // that names the grape.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((CheckBox) row.findViewById(R.id.tipouva)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void addWineFromTheMainMenuStoresEveryFieldAndListsIt() {
        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        // The main menu's add item starts the form, and its intent is reused to open it.
        shadowOf(main).clickMenuItem(R.id.cmdAddVino);
        AltaVinosActivity a = open(shadowOf(main).getNextStartedActivity());
        type(a, R.id.Nombre, "Vega Alta");
        type(a, R.id.bodegas, "Bodegas Vega");
        type(a, R.id.tipo, "Reserva");
        type(a, R.id.dorigen_d, "Ribera del Duero");
        type(a, R.id.pais_des, "Spain");
        type(a, R.id.notascata, "Cherry");
        type(a, R.id.AnioPicker, "2012");
        type(a, R.id.precio_des, "12.5");
        type(a, R.id.galcohol, "14");
        type(a, R.id.cantidad_des, "3");
        type(a, R.id.EtxtCBarras, "8410001");
        type(a, R.id.notascataprivadas, "Gift");
        ((RatingBar) a.findViewById(R.id.puntuacion)).setRating(4.5f);
        Spinner tipoVino = (Spinner) a.findViewById(R.id.sp_tipovino);
        // Both spinners are stored as the text of the selected item, not its position.
        tipoVino.setSelection(1);
        Spinner capacidad = (Spinner) a.findViewById(R.id.sp_capacidad);
        capacidad.setSelection(2);
        assertEquals("4.5/5", ((TextView) a.findViewById(R.id.puntuacion_des)).getText().toString());

        // Saving finishes the form and returns to the main list with FLAG_ACTIVITY_CLEAR_TOP set.
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);

        assertTrue(a.isFinishing());
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MiVinotecaActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Cursor w = row(db.getWine(a.vinoId));
        assertEquals("Vega Alta", col(w, "nombre"));
        assertEquals("Bodegas Vega", col(w, "bodega"));
        assertEquals("Reserva", col(w, "tipo"));
        assertEquals("Ribera del Duero", col(w, "dorigen"));
        assertEquals("Spain", col(w, "pais"));
        assertEquals("Cherry", col(w, "comentarios"));
        assertEquals(tipoVino.getItemAtPosition(1).toString(), col(w, "tipo_vino"));
        assertEquals(2012, w.getInt(w.getColumnIndex("anyo")));
        assertEquals(4.5f, w.getFloat(w.getColumnIndex("puntuacion")), 0.001);
        assertEquals(12.5f, w.getFloat(w.getColumnIndex("precio")), 0.001);
        assertEquals(14f, w.getFloat(w.getColumnIndex("alcohol")), 0.001);
        // The bottle count typed in the form is stored as text in aux2.
        assertEquals("3", col(w, "aux2"));
        // A new wine's date added is today's date in dd-MM-yyyy form.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), col(w, "falta"));
        Cursor m = row(db.getMetadata(a.vinoId));
        assertEquals("8410001", col(m, "codigo_barras"));
        assertEquals(capacidad.getItemAtPosition(2).toString(), col(m, "capacidad_botella"));
        assertEquals("Gift", col(m, "notas_privadas"));

        // Opens the main list with the returned intent and lays it out so its rows exist, then
        // looks for the single row reading "Vega Alta (2012)".
        MiVinotecaActivity list = Robolectric.buildActivity(MiVinotecaActivity.class, back).setup().get();
        ArrayList<View> shown = new ArrayList<View>();
        layout(list.getWindow().getDecorView()).findViewsWithText(shown, "Vega Alta (2012)", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void saveWithoutNameWarnsAndStays() {
        AltaVinosActivity a = fresh();
        // A name of only spaces counts as no name: a toast appears, the form stays open and no row
        // is written.
        type(a, R.id.Nombre, "   ");
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);
        assertEquals(a.getString(R.string.vino_sin_nombre), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, db.queryWinesSorted().getCount());
        // without a name, Back leaves at once
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void editFillsTheFormAndReplacesMetadataAndGrapes() {
        long id = storedWine("Old name");
        long tempranillo = db.insertGrape("Tempranillo");
        long garnacha = db.insertGrape("Garnacha");
        db.addGrapeLink(id, tempranillo, 60);
        db.addGrapeLink(id, garnacha, 40);
        db.addMetadata(id, "111", "75 cl", "private");
        MiVinotecaActivity main = Robolectric.buildActivity(MiVinotecaActivity.class).setup().get();
        // Context item 3, carrying the wine's id in its menu info, opens the form to edit that
        // wine.
        main.onContextItemSelected(new RoboMenuItem(3) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, id);
            }
        });
        AltaVinosActivity a = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Old name", text(a, R.id.Nombre));
        assertEquals("Bodega", text(a, R.id.bodegas));
        assertEquals("2015", text(a, R.id.AnioPicker));
        // The grape field lists each linked grape with its percentage, and Garnacha comes before
        // Tempranillo here.
        assertEquals("Garnacha 40%, Tempranillo 60%", text(a, R.id.etextUvas));
        assertEquals("111", text(a, R.id.EtxtCBarras));
        assertEquals("private", text(a, R.id.notascataprivadas));
        // The stored aux2 value "2" appears as the bottle count.
        assertEquals("2", text(a, R.id.cantidad_des));

        type(a, R.id.Nombre, "New name");
        type(a, R.id.EtxtCBarras, "222");
        a.findViewById(R.id.cmdUva).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((CheckBox) grapeRow(grapeList(d), "Garnacha").findViewById(R.id.tipouva)).setChecked(false);
        d.findViewById(R.id.bGuardarUvas).performClick();
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);

        assertTrue(a.isFinishing());
        assertEquals("New name", col(row(db.getWine(id)), "nombre"));
        Cursor m = db.getMetadata(id);
        // Saving replaces the metadata, so exactly one row remains and it holds the new barcode.
        assertEquals(1, m.getCount());
        assertEquals("222", col(row(m), "codigo_barras"));
        // The grape query also returns rows with a null id_uva. Only the other rows count as links
        // to this wine.
        Cursor g = db.queryGrapes(id);
        int linked = 0;
        for (g.moveToFirst(); !g.isAfterLast(); g.moveToNext()) {
            if (col(g, "id_uva") != null) {
                linked++;
                assertEquals("Tempranillo", col(g, "descripcion"));
            }
        }
        assertEquals(1, linked);
    }

    @Test
    public void grapesDialogTicksWritesTheFieldCancelsAndAddsAGrape() {
        db.insertGrape("Tempranillo");
        db.insertGrape("Garnacha");
        AltaVinosActivity a = fresh();
        type(a, R.id.Nombre, "Blend");
        a.findViewById(R.id.cmdUva).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = grapeList(d);
        View tempranillo = grapeRow(list, "Tempranillo");
        EditText pct = (EditText) tempranillo.findViewById(R.id.porcentaje);
        // The percentage box stays disabled until its grape is ticked.
        assertFalse(pct.isEnabled());
        ((CheckBox) tempranillo.findViewById(R.id.tipouva)).setChecked(true);
        assertTrue(pct.isEnabled());
        pct.requestFocus();
        pct.setText("80");
        ((CheckBox) grapeRow(list, "Garnacha").findViewById(R.id.tipouva)).setChecked(true);
        d.findViewById(R.id.bGuardarUvas).performClick();
        // Grapes appear in the order they were ticked. A grape with no percentage shows its name
        // alone.
        assertEquals("Tempranillo 80%, Garnacha", text(a, R.id.etextUvas));

        // a new grape typed in the dialog is stored and listed; Cancel then restores the accepted list
        a.findViewById(R.id.cmdUva).performClick();
        d = ShadowDialog.getLatestDialog();
        // The add-grape panel opens with bAddUva, and storing a name hides it and adds that grape
        // to the list, giving 3 grapes here.
        View panel = d.findViewById(R.id.relativeLayoutAddUva);
        d.findViewById(R.id.bAddUva).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) d.findViewById(R.id.eTNewUva)).setText("Bobal");
        d.findViewById(R.id.bNewUva).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        list = grapeList(d);
        assertEquals(3, list.getAdapter().getCount());
        ((CheckBox) grapeRow(list, "Bobal").findViewById(R.id.tipouva)).setChecked(true);
        d.findViewById(R.id.bAddUva).performClick();
        ((EditText) d.findViewById(R.id.eTNewUva)).setText("Mencia");
        // Cancelling the panel empties its text box and hides it, and does not store "Mencia".
        d.findViewById(R.id.bCancelUva).performClick();
        assertEquals("", ((EditText) d.findViewById(R.id.eTNewUva)).getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        // Cancelling the dialog drops the Bobal tick, so the two accepted grapes and the field
        // text stay unchanged.
        d.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(2, AltaVinosActivity.uvasSeleccionadas.size());
        assertEquals("Tempranillo 80%, Garnacha", text(a, R.id.etextUvas));

        shadowOf(a).clickMenuItem(R.id.cmdGuardar);
        Cursor g = db.queryGrapes(a.vinoId);
        String links = "";
        for (g.moveToFirst(); !g.isAfterLast(); g.moveToNext()) {
            if (col(g, "id_uva") != null) {
                links += col(g, "descripcion") + "=" + col(g, "porcentaje") + ";";
            }
        }
        // A grape with no typed percentage is stored with 0. The rows come back ordered by grape
        // name.
        assertEquals("Garnacha=0;Tempranillo=80;", links);
    }

    @Test
    public void rangeFiltersCheckTheTextTheEditGives() {
        db.insertGrape("Tempranillo");
        AltaVinosActivity a = fresh();
        EditText alcohol = a.findViewById(R.id.galcohol);
        alcohol.setText("10.5");
        // Inserting "9" in front would give "910.5", which is out of range. The edit is refused
        // and the text stays "10.5".
        alcohol.getText().insert(0, "9");
        assertEquals("10.5", alcohol.getText().toString());
        a.findViewById(R.id.cmdUva).performClick();
        View row = grapeRow(grapeList(ShadowDialog.getLatestDialog()), "Tempranillo");
        ((CheckBox) row.findViewById(R.id.tipouva)).setChecked(true);
        EditText pct = row.findViewById(R.id.porcentaje);
        pct.setText("80");
        // Replacing the first digit of "80" gives "10", which is accepted. This shows the filter
        // judges the whole resulting text rather than just the typed characters.
        pct.getText().replace(0, 1, "1");
        assertEquals("10", pct.getText().toString());
    }

    /** The gallery: content://gallery.test/<n> has the file paths[n] in its _data column. */
    public static class Gallery extends ContentProvider {
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data"});
            // Each query returns a single row whose _data column holds the file path for the
            // number at the end of the uri.
            c.addRow(new Object[] {1, paths[Integer.parseInt(uri.getLastPathSegment())]});
            return c;
        }

        /** Robolectric reads a descriptor's picture once; later decodes take the size told here. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File f = new File(paths[Integer.parseInt(uri.getLastPathSegment())]);
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                BufferedImage img = ImageIO.read(f);
                ShadowBitmapFactory.provideWidthAndHeightHints(pfd.getFileDescriptor(), img.getWidth(), img.getHeight());
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so a read failure is rethrown as
                // one.
                throw new FileNotFoundException(e.getMessage());
            }
            return pfd;
        }

        @Override
        public String getType(Uri uri) {
            // All entries are reported as images. The write operations are not needed, so they
            // return null or 0.
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks paths[n] for the image button id; returns the request code used. */
    private static int pick(AltaVinosActivity a, int button, int n) {
        // Clicking an image button asks for a source. The positive button picks from the gallery
        // and the negative one uses the camera.
        a.findViewById(button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result data points at Gallery row n, which the form resolves to the file in
        // paths[n].
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/" + n)));
        return pick.requestCode;
    }

    @Test
    public void galleryPhotosAreCopiedTurnedByExifAndStored() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // The label carries an EXIF tag for a 90 degree rotation. The back picture is a PNG with
        // no tag.
        File label = picture(new File(dir, "label.jpg"), ExifInterface.ORIENTATION_ROTATE_90);
        File back = picture(new File(dir, "back.png"), 0);
        Gallery.paths = new String[] {label.getAbsolutePath(), back.getAbsolutePath()};
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // With CARPETA_FOTOS set, picked photos are copied into the app's Images folder.
        RuntimeEnvironment.getApplication().getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE).edit()
                .putString("CARPETA_FOTOS", "/MiVinoteca").commit();
        AltaVinosActivity a = fresh();
        type(a, R.id.Nombre, "Pictured");

        // Gallery picks use request code 132 for the front and 134 for the back. The camera test
        // shows 131 and 133.
        assertEquals(132, pick(a, R.id.ImageButtonFrontal, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rotatefront).getVisibility());
        assertEquals(134, pick(a, R.id.imageButtonTrasera, 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rotaterear).getVisibility());
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);

        Cursor p = row(db.getPhotos(a.vinoId));
        String front = new File(col(p, "frontal")).getName();
        String rear = new File(col(p, "trasera")).getName();
        // Stored names are built from the wine id, a number, f or t, and "_img_vino.jpg", even
        // when the source was a PNG.
        assertTrue(front, front.matches(a.vinoId + "_\\d+_f_img_vino\\.jpg"));
        assertTrue(rear, rear.matches(a.vinoId + "_\\d+_t_img_vino\\.jpg"));
        // Only the tagged front copy is turned upright. The back copy stays wide, and the gallery
        // original is left untouched.
        assertTrue(upright(image(front)));
        assertFalse(upright(image(rear)));
        assertFalse(upright(label));
    }

    @Test
    public void galleryPhotoWithoutTheCopySettingIsStoredInImages() throws Exception {
        File label = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/first.jpg"), 0);
        Gallery.paths = new String[] {label.getAbsolutePath()};
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        AltaVinosActivity a = fresh();
        type(a, R.id.Nombre, "First photo");
        pick(a, R.id.ImageButtonFrontal, 0);
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);
        // Even without the copy setting, the stored front name resolves through setimgName to an
        // existing file.
        assertTrue(new File(BaseVinosActivity.setimgName(col(row(db.getPhotos(a.vinoId)), "frontal"))).isFile());
    }

    /** A 2400x1800 picture is read at 800x600 (1200x900 is over 1000) and a 4000x3000 one uploaded at 1000x750. */
    @Test
    public void picturesAreReadAndResizedWithinTheirBounds() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Gallery.paths = new String[] {photo.getAbsolutePath()};
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The decode is checked through readBitmap, with Gallery providing the real size of the
        // picture.
        assertEquals(800, fresh().readBitmap(Uri.parse("content://gallery.test/0")).getWidth());

        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The Images folder is created before resizeImage runs.
        image("").mkdirs();
        assertEquals(1000, ImageIO.read(AppHelper.resizeImage(photo)).getWidth());
    }

    @Test
    public void cameraPhotoIsCopiedRotatedRemovedAndItsNameStored() throws Exception {
        AltaVinosActivity a = fresh();
        type(a, R.id.Nombre, "Snapshot");
        a.findViewById(R.id.imageButtonTrasera).performClick();
        // The negative button takes a photo with the camera.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The back camera request uses code 133, and the camera is asked to write to imaget.tmp in
        // the MiVinoteca folder.
        assertEquals(133, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MiVinoteca/imaget.tmp").getAbsolutePath(), output.getPath());
        // The test writes the picture where the camera would have. The result carries no data,
        // because the photo is already at the output path.
        picture(new File(output.getPath()), 0);
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rotaterear).getVisibility());
        // backImagePath names the copy made in the Images folder. Clicking the back rotate button
        // turns that copy upright.
        File copy = image(a.backImagePath);
        assertFalse(upright(copy));
        a.findViewById(R.id.rotaterear).performClick();
        assertTrue(upright(copy));

        a.findViewById(R.id.ImageButtonFrontal).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(131, shot.requestCode);
        picture(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0);
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rotatefront).getVisibility());
        // A long click followed by OK removes the front photo and hides its rotate button. The
        // front name is then stored as an empty string.
        a.findViewById(R.id.ImageButtonFrontal).performLongClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, a.findViewById(R.id.rotatefront).getVisibility());
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);

        Cursor p = row(db.getPhotos(a.vinoId));
        assertEquals("", col(p, "frontal"));
        String rear = new File(col(p, "trasera")).getName();
        assertTrue(rear, rear.matches(a.vinoId + "_\\d+_t_img_vino\\.jpg"));
        assertTrue(upright(image(rear)));
    }

    @Test
    public void barcodeButtonScansThroughZxingAndTheResultFillsTheField() {
        // Registering a scanner for the ZXing SCAN intent lets IntentIntegrator start the scan
        // directly instead of offering to install a scanner.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, scanner);
        AltaVinosActivity a = fresh();
        a.findViewById(R.id.buttonCBarras).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        // The scanned code comes back in the SCAN_RESULT extra, which the form copies into the
        // barcode field.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "8410000123456").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals("8410000123456", text(a, R.id.EtxtCBarras));
    }

    @Test
    public void shareOnSaveSendsTheWineAndItsPhotoToTheServer() throws Exception {
        TestSupport.startServer();
        TestSupport.allowData();
        // With COMPARTIR set to "SI", the share box is ticked when the wine opens for editing.
        RuntimeEnvironment.getApplication().getSharedPreferences("MVinotecaPrefs", Context.MODE_PRIVATE).edit()
                .putString("COMPARTIR", "SI").commit();
        String user = "alta" + System.nanoTime();
        db.replaceUser(user);
        long id = storedWine("Shared " + user);
        image("").mkdirs();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", image("shared_f.jpg"));
        // Only a front photo is saved. The back photo is null.
        db.savePhotos(id, "shared_f.jpg", null);
        AltaVinosActivity a = edit(id);
        assertTrue(((CheckBox) a.findViewById(R.id.checkBoxCompartir)).isChecked());
        shadowOf(a).clickMenuItem(R.id.cmdGuardar);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Saving starts UploaderService. Robolectric only records the service, so the test builds
        // it and runs one command by hand.
        assertEquals(JSONParserVino.UploaderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(JSONParserVino.UploaderService.class, started).create().startCommand(0, 1);
        Vino shared = sharedWithPhoto("Shared " + user, user);
        // The server names the photo after the user, an underscore and the local file name. It
        // also keeps the local wine id, the winery and the date added.
        assertEquals(user + "_shared_f.jpg", shared.getImgF());
        assertEquals(Long.valueOf(id), shared.getIdVino());
        assertEquals("Bodega", shared.getBodega());
        assertEquals("01-02-2020", shared.getFalta());
    }

    @Test
    public void uploadOfAWineWithoutUserSendsItAndItsPhotoAsTheSessionUser() throws Exception {
        TestSupport.startServer();
        String user = "session" + System.nanoTime();
        db.replaceUser(user);
        // The upload runs after a SessionHelper has been created on the application with the user
        // stored by replaceUser, and the shared photo name carries that user.
        new SessionHelper(RuntimeEnvironment.getApplication());
        image("").mkdirs();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", image("nouser_f.jpg"));
        JSONParserVino.currentVino = new Vino(7L, null, "NoUser " + user, "Tinto", 3f, "Bodega", 2015, "Crianza", "",
                10f, 13f, "Rioja", "Spain", "notas", "01-02-2020", "es-ES", "nouser_f.jpg", null, null, "false", "", 0);
        // Started without an intent, the service uploads JSONParserVino.currentVino.
        Robolectric.buildService(JSONParserVino.UploaderService.class).create().startCommand(0, 1);
        assertEquals(user + "_nouser_f.jpg", sharedWithPhoto("NoUser " + user, user).getImgF());
    }

    /** The one wine the server shares under this name and user, once its front photo is there or after 20 s. */
    private static Vino sharedWithPhoto(String name, String user) throws Exception {
        ArrayList<Vino> found = new ArrayList<Vino>();
        // Polls at most 400 times at 50 ms intervals, and stops early once the first match has a
        // front photo.
        for (int i = 0; i < 400 && (found.isEmpty() || found.get(0).getImgF() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            found = new JSONParserVino().searchWines(name, user, "nombre", "ASC", 0, 10);
        }
        // Exactly one shared wine must match the name and user.
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void backOnANamedWineAsksAndOkRestoresThePhotoAndCloses() throws Exception {
        long id = storedWine("Keep");
        File photo = picture(image("keep_f.jpg"), 0);
        byte[] before = Files.readAllBytes(photo.toPath());
        db.savePhotos(id, "keep_f.jpg", null);
        AltaVinosActivity a = edit(id);
        // The rotate button turns the saved photo file itself, so it reads upright afterwards.
        a.findViewById(R.id.rotatefront).performClick();
        assertTrue(upright(photo));
        // Back on a named wine asks for confirmation first, so the form is still open.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // OK puts back the exact bytes from before the rotation and leaves no .bk file beside the
        // photo.
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        assertFalse(new File(photo.getPath() + ".bk").exists());
    }
}
