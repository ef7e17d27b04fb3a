/*
 * Shows one wine from a shared catalogue and lets the user copy it into the local database,
 * comment on it or vote for it. onCreate takes the wine from the static vinos map by the "ID_VINO"
 * intent extra, binds the views and starts LoadSharedWineTask. The action methods hand network
 * work to background tasks: UpdateVinoTask, VoteVinoTask and SaveVinoTask. Those tasks call back
 * into this activity through runUiUpdate, showComentarios and loadImage. The loaded vino is shared
 * by every action, so it must be present before any button handler runs.
 */
package com.eltelio.regvinos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltelio.json.SessionHelper;
import com.eltelio.sqlite.VinoDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ConsultaVinosActivityShared extends BaseVinosActivity {

	Vino vino;
	/**
	 * Static map keyed by wine id, shared across activity instances; onCreate only reads it, so
	 * the entry for the requested id has to be stored before this activity starts, otherwise vino
	 * is null.
	 */
	public static HashMap<Long, Vino> vinos = new HashMap<Long, Vino>();

	TextView nombreText;

	TextView bodegaText;

	TextView denominacionText;

	TextView tipoText;

	TextView paisText;

	TextView alcoholText;

	TextView precioText;

	TextView notasCataText;

	TextView tipoUvaText;

	TextView puntuacionText;

	TextView anyoText;

	TextView fechaText;

	TextView colorText;

	private TextView cantidadText;

	TextView autorText;

	TextView aliasText;

	EditText comentarioInput;

	TextView votosText;

	RatingBar puntuacionBar;

	ProgressDialog progressDialog;

	private UserCredentials session = null;



	/**
	 * Downloads an image and wraps it as a drawable, returning null on any exception (bad URL, I/O
	 * error, failed decode).
	 */
	final Drawable loadImage(String url) {
		Drawable d = null;
		try {
			URL aURL;

			// Values that already contain the image folder name (in any case) are used as full
			// URLs; anything else is treated as a file name and appended to the fixed image base
			// address.
			if (url.toLowerCase().contains("mivinotecaimages"))
				aURL = new URL(url);
			else
				aURL = new URL(
						"http://images.example/webservices/MiVinotecaImages/"
								+ url);
			InputStream is = aURL.openStream();
			Bitmap b = BitmapFactory.decodeStream(is);
			is.close();
			d = new BitmapDrawable(getResources(), b);

		} catch (Exception e) {
			d = null;
		}
		return d;
	}

	/**
	 * Posts a HideRowRunnable carrying the given code to the UI thread, so code running on a
	 * background thread can change views through it.
	 */
	void runUiUpdate(int code) {
		runOnUiThread(new HideRowRunnable(this, code));
	}

	// Rebuilds the comments table with one row per comment
	void showComentarios(ArrayList comentarios) {
		TableLayout tabla = (TableLayout) findViewById(R.id.tablaComentarios);
		// Clearing first means a repeated call replaces the rows rather than appending duplicates;
		// an empty list leaves the table empty.
		tabla.removeAllViews();
		for (int i = 0; i < comentarios.size(); i++) {
			ComentarioRow fila = new ComentarioRow(this, this);
			VinoComentario comentario = (VinoComentario) comentarios.get(i);
			// A comment with no alias is shown under the localized anonymous-author string.
			String alias = comentario.getAlias() == null
					? getResources().getString(R.string.autor_anonimo)
					: comentario.getAlias();
			String fecha = comentario.getFalta().toString();
			String texto = comentario.getComentario();
			fila.aliasText.setText(alias + " ");
			fila.fechaText.setText("(" + fecha + ")");
			fila.comentarioText.setText(texto);
			tabla.addView(fila, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Inserts the shared wine into the local database as a new listed entry with today's date. It
	 * then saves its grape varieties. If the wine has a front or back image, SaveVinoTask finishes
	 * the work; otherwise AltaVinosActivity opens on the new row for editing.
	 */
	public void onAddMyCollection(View vista) {

		VinoDatabase vinoHelper = new VinoDatabase(this);
		vinoHelper.open();
		Boolean enListado = true;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		Calendar today = Calendar.getInstance();
		String fechaCatasF = new SimpleDateFormat("dd-MM-yyyy").format(
				today.getTime()).toString();

		// The shared color text may be in any of several languages, so it is matched by substring
		// onto the local color_vino array. For example, "Vino Tinto" contains "Tinto" and becomes
		// entry 0. Text that matches no group is stored unchanged.
		String colorVino = vino.getColor();

		if (colorVino.contains("Tinto") || colorVino.contains("Rot") ||
                colorVino.contains("Red") || colorVino.contains("Rouge") ||
                colorVino.contains("Rosso") || colorVino.contains("Vermelho") ) {
			colorVino = getResources().getStringArray(R.array.color_vino)[0];
		} else if (colorVino.contains("Blanco")|| colorVino.contains("Blank") ||
                colorVino.contains("White") || colorVino.contains("Blanc") ||
                colorVino.contains("Bianco") || colorVino.contains("Branco")
                ) {
			colorVino = getResources().getStringArray(R.array.color_vino)[1];
		} else if (colorVino.contains("Rosado")|| colorVino.contains("R\ufffdtlich") || colorVino.contains("Pinkish")
                || colorVino.contains("Ros\ufffdtre") || colorVino.contains("Rosato")|| colorVino.contains("Rosado")
                ){
			colorVino = getResources().getStringArray(R.array.color_vino)[2];
		} else if (colorVino.contains("Espumoso")|| colorVino.contains("Funkelnd") || colorVino.contains("Sparkling")
                || colorVino.contains("Mousseux") || colorVino.contains("Spumante")|| colorVino.contains("Espumante")
                ) {
			colorVino = getResources().getStringArray(R.array.color_vino)[3];

		} else if (colorVino.contains("Dulces")|| colorVino.contains("Zuckerwaren") || colorVino.contains("sweets")
                ||colorVino.contains("sucreries")||colorVino.contains("Dolci")||colorVino.contains("Doces")) {
			// The sweet wines entry sits at index 5 only when that entry reads "Dulces"; otherwise
			// index 4 is used.
			if (getResources().getStringArray(R.array.color_vino)[5].equals("Dulces"))
				colorVino = getResources().getStringArray(R.array.color_vino)[5];
			else
				colorVino = getResources().getStringArray(R.array.color_vino)[4];
		}

		long vinoID = -1;
		vinoID = vinoHelper.insertWine(colorVino, vino.getPuntuacion(),
				vino.getNombre(), vino.getBodega(), vino.getAnyo(),
				vino.getTipo(), "", vino.getPrecio().floatValue(), vino
						.getAlcohol().floatValue(), vino.getOrigen(), vino
						.getComentarios(), vino.getPais(), fechaCatasF, vino
						.getIdioma(), myFormat.format(c.getTime()).toString(),
				"", enListado);
		vinoHelper.close();

		// A negative id means the insert failed, and in that case nothing further is saved or
		// opened.
		if (vinoID >= 0) {

			// An empty or whitespace-only grape list is skipped, so no variety rows are written.
			if (vino.getUvas().trim().length() > 0) {
				AppHelper.saveVarietals(vinoID, vino.getUvas(), this);
			}

			if ((vino.getImgF() != null) || (vino.getImgT() != null)) {
				new SaveVinoTask(this, this).execute(vinoID);


			} else {

				Intent intent = new Intent(this, AltaVinosActivity.class);
				intent.putExtra("_id", vinoID);
				vinoHelper.close();

				startActivityForResult(intent, 1);

			}


		}

	}

	public void onComentar(View vista) {
		String comentario = comentarioInput.getText().toString().trim();
		// A trimmed comment needs at least five characters. "hola" (4) only shows the
		// minimum-length toast, while "hola!" (5) is sent.
		if (comentario.length() > 4) {
			new SessionHelper(this);
			UpdateVinoTask task = new UpdateVinoTask(this, this);
			// The arguments are the saved user, the comment text, the wine's language and the
			// shared wine id, in that order.
			task.execute(AppHelper
					.loadUser(this), comentario, vino.getIdioma(), vino.getIdVino());
		} else
			Toast.makeText(this, R.string.Toast_longMinima,
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		progressDialog = null;
		Log.i("Mi Vinoteca", "OnCreate");

		setContentView(R.layout.detalleshared);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.tinto_old)));
		RelativeLayout titulo = (RelativeLayout) findViewById(R.id.barratitulo);
		titulo.setVisibility(View.GONE);

		// A missing extra gives -1, and unless the map holds that key, vino ends up null.
		long id = getIntent().getLongExtra("ID_VINO", -1);
		vino = vinos.get(id);

        // The banner is created in code and appended to the end of the detail layout rather than
        // declared in XML.
        AdView ads = new AdView(this);
        ads.setAdUnitId("YOUR_ADMOB_PUBLISHER_ID");//publisher ID from register into AdMob
        ads.setAdSize(AdSize.SMART_BANNER);
        // Add the generic AdView from admob
        LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutDetalle);
        layout.addView(ads);

        // Initiate a generic request
        ads.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());



		Log.i("Mi Vinoteca", "Inicializar Controles");
		nombreText = (TextView) findViewById(R.id.nombre_des);
		anyoText = (TextView) findViewById(R.id.anyo_des);
		bodegaText = (TextView) findViewById(R.id.bodega_des);
		tipoText = (TextView) findViewById(R.id.tipo_des);
		tipoUvaText = (TextView) findViewById(R.id.tipouva_des);
		alcoholText = (TextView) findViewById(R.id.alcohol_des);
		denominacionText = (TextView) findViewById(R.id.do_des);
		precioText = (TextView) findViewById(R.id.precio_des_c);
		puntuacionText = (TextView) findViewById(R.id.puntuacion_des);
		notasCataText = (TextView) findViewById(R.id.notas_cata_des);
		puntuacionBar = (RatingBar) findViewById(R.id.puntuacion_det);
		fechaText = (TextView) findViewById(R.id.fecha_des);
		colorText = (TextView) findViewById(R.id.colorvino);
		cantidadText = (TextView) findViewById(R.id.cantidad_des_c);
		autorText = (TextView) findViewById(R.id.textAutor);
		aliasText = (TextView) findViewById(R.id.textAlias);
		comentarioInput = (EditText) findViewById(R.id.textComentario);
		votosText = (TextView) findViewById(R.id.textVotos);
		paisText = (TextView) findViewById(R.id.pais_ddes);

		// Loading runs in the background after every view field has been bound, because the task
		// fills those fields.
		new LoadSharedWineTask(this, this)
				.execute(new Boolean[]{true});
		
		session = AppHelper.loadUser(this);
	}

	/**
	 * Toggles the extra-details panel by measured height. A height of 0 counts as collapsed, so
	 * the panel expands to wrap its content and the button shows "see less"; any other height
	 * collapses it back to 0.
	 */
	public void onDesplegar(View vista) {
		LinearLayout masDatos = (LinearLayout) findViewById(R.id.masdatos);
		Button btnDesplegable = (Button) findViewById(R.id.bDesplegable);
		if (masDatos.getHeight() == 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			masDatos.setLayoutParams(params);
			btnDesplegable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.vermenos_wine));
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			masDatos.setLayoutParams(params);
			btnDesplegable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.vermas_wine));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The image button's tag holds the image location; buttons with no tag do nothing when tapped.
	 */
	public void onMostrarImagen(View vista) {
		Log.i("Mi Vinoteca", "MostrarImagen");
		ImageButton btnImagen = (ImageButton) vista;
		if (btnImagen.getTag() != null) {
			Intent imagen = new Intent(this, ImagenVinoActivityShared.class);
			imagen.putExtra("URLImagen", btnImagen.getTag().toString());
			startActivity(imagen);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Mi Vinoteca", "OnOptionsItemSelected");
		switch (item.getItemId()) {

		// Returns to the shared search screen, with CLEAR_TOP dropping any activities stacked
		// above it.
		case android.R.id.home:
			Intent intent = new Intent(this, BusquedaVinosSharedActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		Log.i("Mi Vinoteca", "OnPause");

		ImageButton mImgFrontal = (ImageButton) findViewById(R.id.ImgFrontal);
		ImageButton mImgTrasera = (ImageButton) findViewById(R.id.ImgTrasera);
		mImgFrontal.destroyDrawingCache();
		mImgTrasera.destroyDrawingCache();
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		super.onPause();

	}

	@Override
	protected void onRestart() {
		Log.i("Mi Vinoteca", "OnRestart");
		super.onRestart();

	}

	@Override
	protected void onResume() {
		Log.i("Mi Vinoteca", "OnResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.i("Mi Vinoteca", "OnStop");
		ImageButton mImgFrontal = (ImageButton) findViewById(R.id.ImgFrontal);
		ImageButton mImgTrasera = (ImageButton) findViewById(R.id.ImgTrasera);
		mImgFrontal.destroyDrawingCache();
		mImgTrasera.destroyDrawingCache();
		// progressDialog starts as null in onCreate and is checked before use here.
		if (progressDialog != null)
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		super.onStop();
	}

	/**
	 * Sends a vote for the current wine using the session loaded at the end of onCreate.
	 */
	public void onVotar(View vista) {

		new SessionHelper(this);

		new VoteVinoTask(this, this).execute(session, vino.getIdVino());

	}
}
