/*
 * Robolectric tests for the shared wine detail screen, using the seeding and waiting helpers of
 * BusquedaVinosSharedActivityTest. open fetches a seeded wine by its unique name through
 * JSONParserVino.searchWines. It puts the wine in the static map under key 7 and starts the
 * activity with ID_VINO 7, as a tap in the search list does. The tests check fields and row
 * visibility, comments, votes, the full image, and copying a wine into the local collection.
 * tearDown clears the static map.
 */
package com.eltelio.regvinos;

import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.await;
import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.form;
import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.newUser;
import static com.eltelio.regvinos.BusquedaVinosSharedActivityTest.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;
import com.eltelio.sqlite.VinoDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsultaVinosActivitySharedTest {
    ConsultaVinosActivityShared activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.allowData();
    }

    @After
    public void tearDown() {
        ConsultaVinosActivityShared.vinos.clear();
    }

    /** Opens the detail as the search list does: the wine in the static map, its key as ID_VINO. */
    private void open(String name) throws InterruptedException {
        // Names include nanoTime, so the first result of a name-ascending search of up to 50 is
        // the seeded wine.
        Vino vino = new JSONParserVino().searchWines(name, "", "nombre", "ASC", 0, 50).get(0);
        // Any key works as long as the same value is passed as ID_VINO.
        ConsultaVinosActivityShared.vinos.put(7L, vino);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultaVinosActivityShared.class).putExtra("ID_VINO", 7L);
        activity = Robolectric.buildActivity(ConsultaVinosActivityShared.class, intent).setup().get();
        // The detail loads comments and votes in the background behind a progress dialog.
        await(() -> !activity.progressDialog.isShowing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int label) {
        ArrayList<View> found = new ArrayList<>();
        // Views whose text matches the label may include plain TextViews, so only buttons are kept
        // and the first is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof Button));
        found.get(0).performClick();
    }

    @Test
    public void detailShowsFieldsThumbnailsCommentsAndVotesAndOpensTheFullImage() throws Exception {
        String name = "Detalle" + System.nanoTime();
        String owner = newUser();
        long id = share(owner, name, 2012, ",\"BODEGA\":\"Bodega Y\",\"PAIS\":\"España\",\"ALCOHOL\":\"13.5\"", true);
        String author = newUser();
        // The author gets an alias and the owner does not, so the comment shows an alias while the
        // header shows the anonymous author text.
        form("sendAlias", "id_user=" + author + "&alias=Catador" + id);
        form("addComment", "id_vino=" + id + "&id_user=" + owner + "&id_autor=" + author
                + "&comentario=Muy+rico&idioma=es");
        form("vote", "id_vino=" + id + "&id_user=" + owner + "&id_autor=" + author);

        open(name);
        assertEquals(name, text(R.id.nombre_des));
        assertEquals("Bodega Y", text(R.id.bodega_des));
        assertEquals("España", text(R.id.pais_ddes));
        assertEquals(" (Tinto)", text(R.id.colorvino));
        assertEquals(View.GONE, activity.findViewById(R.id.Tipo_llayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.precio_llayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bodega_llayout).getVisibility());
        // Runs the runnable directly rather than posting it, then checks which rows it left shown.
        new HideRowRunnable(activity, 10).run();
        assertEquals(View.GONE, activity.findViewById(R.id.color_des_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.anyo_des_layout).getVisibility());
        assertEquals(activity.getString(R.string.autor_anonimo), text(R.id.textAlias));
        assertEquals("1", text(R.id.textVotos));
        TableLayout comments = activity.findViewById(R.id.tablaComentarios);
        assertEquals(1, comments.getChildCount());
        // Comment aliases are shown with a trailing space.
        assertEquals("Catador" + id + " ", ((TextView) comments.getChildAt(0).findViewById(R.id.comentario_alias)).getText().toString());
        assertEquals("Muy rico", ((TextView) comments.getChildAt(0).findViewById(R.id.comentario_texto)).getText().toString());

        ImageButton front = activity.findViewById(R.id.ImgFrontal);
        ImageButton back = activity.findViewById(R.id.ImgTrasera);
        // Both thumbnails load because share uploaded both the F and the T image.
        assertTrue(front.getDrawable() instanceof BitmapDrawable);
        assertTrue(back.getDrawable() instanceof BitmapDrawable);
        front.performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagenVinoActivityShared.class.getName(), full.getComponent().getClassName());
        ImagenVinoActivityShared image = Robolectric.buildActivity(ImagenVinoActivityShared.class, full).setup().get();
        await(() -> image.imageView.getDrawable() != null);
        // A width of 400, the size of the uploaded PNG, shows that the full image rather than a
        // thumbnail is shown.
        assertEquals(400, image.imageView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void commentIsStoredAndListedAndVoteRaisesTheCount() throws Exception {
        String name = "Comentado" + System.nanoTime();
        share(newUser(), name, 2001, "", false);
        String me = newUser();
        // The local user becomes me, so comments and votes from the screen are made under this id.
        new VinoDatabase(RuntimeEnvironment.getApplication()).open().replaceUser(me);
        form("sendAlias", "id_user=" + me + "&alias=Yo" + me);
        open(name);
        EditText input = activity.findViewById(R.id.textComentario);
        TableLayout comments = activity.findViewById(R.id.tablaComentarios);

        // "Malo" is too short: the screen shows the minimum-length toast, and the later count of
        // one comment shows it was not stored.
        input.setText("Malo");
        click(R.string.shared_comentar);
        assertEquals(activity.getString(R.string.Toast_longMinima), ShadowToast.getTextOfLatestToast());
        input.setText("Excelente vino");
        click(R.string.shared_comentar);
        await(() -> comments.getChildCount() == 1);
        View row = comments.getChildAt(0);
        assertEquals("Yo" + me + " ", ((TextView) row.findViewById(R.id.comentario_alias)).getText().toString());
        // The new row shows today's date as dd-MM-yyyy in parentheses.
        assertEquals("(" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ")",
                ((TextView) row.findViewById(R.id.comentario_fecha)).getText().toString());
        assertEquals("Excelente vino", ((TextView) row.findViewById(R.id.comentario_texto)).getText().toString());
        // The input is cleared after a successful send.
        assertEquals("", input.getText().toString());

        assertEquals("0", text(R.id.textVotos));
        click(R.string.shared_votar);
        // The vote is sent in the background; the count goes from "0" to "1" once it returns.
        await(() -> text(R.id.textVotos).equals("1"));
    }

    @Test
    public void addToMyCollectionStoresTheWineAndItsPhotosAndOpensTheForm() throws Exception {
        String name = "Copiado" + System.nanoTime();
        String owner = newUser();
        long id = share(owner, name, 2008, ",\"UVAS\":\"Tempranillo 80%\"", true);
        open(name);
        click(R.string.shared_anadir_coleccion);
        // A one-element array lets the lambda store the captured intent; the form starts only
        // after the wine and photos are saved.
        ShadowActivity.IntentForResult[] form = new ShadowActivity.IntentForResult[1];
        await(() -> (form[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(AltaVinosActivity.class.getName(), form[0].intent.getComponent().getClassName());
        // _id is the new local row id, not the shared wine id.
        long local = form[0].intent.getLongExtra("_id", -1);

        VinoDatabase db = new VinoDatabase(activity).open();
        Cursor wine = db.getWine(local);
        assertTrue(wine.moveToFirst());
        assertEquals(name, wine.getString(wine.getColumnIndexOrThrow("nombre")));
        Cursor photos = db.getPhotos(local);
        assertTrue(photos.moveToFirst());
        String frontal = photos.getString(photos.getColumnIndexOrThrow("frontal"));
        // The local front photo keeps the server image name user_idF.png.
        assertEquals(owner + "_" + id + "F.png", frontal);
        // A non-empty file at the resolved path shows that the photo was downloaded, not only
        // named.
        assertTrue(new File(BaseVinosActivity.setimgName(frontal)).length() > 0);
        db.close();

        AltaVinosActivity alta = Robolectric.buildActivity(AltaVinosActivity.class, form[0].intent).setup().get();
        // The form opened for the copy is prefilled with the shared wine's name.
        assertEquals(name, ((TextView) alta.findViewById(R.id.Nombre)).getText().toString());
    }
}
