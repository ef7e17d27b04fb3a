/*
 * Shows a wine image fetched from a URL in a zoomable ImageViewTouch. The URL comes from the
 * "URLImagen" extra, which overrides any saved-state value, and is handed to ImageLoadTask
 * together with this activity. downloadBitmap is a static helper that opens the URL, decodes the
 * stream into a Bitmap and returns null on any failure. Up navigation returns to
 * MiVinotecaActivity.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.InputStream;
import java.net.URL;

public class ImagenVinoActivityShared extends BaseVinosActivity {

	ImageViewTouch imageView;

	/**
	 * Blocks the calling thread for the whole network read, and Android rejects network access on
	 * the main thread, so it belongs in background work. Returns null for a malformed URL, a
	 * failed connection or data BitmapFactory cannot decode, since every exception is swallowed.
	 */
	static Bitmap downloadBitmap(String url) {
		Bitmap imagenDescargada = null;

		try {
			URL nuevaUrl = new URL(url);
			InputStream stream = nuevaUrl.openStream();
			imagenDescargada = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
		}

		return imagenDescargada;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.imagenvino);

        RelativeLayout titulo = (RelativeLayout) findViewById(R.id.barratitulo);
        ImageView img = (ImageView) findViewById(R.id.imageView1);
        titulo.setVisibility(View.GONE);
        img.setVisibility(View.GONE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.tinto_old));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		// Obtengo información desde un Bundle.
		Bundle extras = getIntent().getExtras();

		// Creo variables para almacenar los datos.
		String imagenURL = null;

		// Compruebo si el Bundle fue utilizado para inicializar la aplicación.
		if (savedInstanceState != null)
		{// Fue y guardo los datos recibidos.
			// Same precedence as the local image screen: the extra, when present, replaces the
			// saved value, and the extras bundle must not be null.
			imagenURL = ((String)
					savedInstanceState.getSerializable("URLImagen"));
		}

		// Reviso si tengo datos nuevos.
		if (extras.containsKey("URLImagen"))
		{
			imagenURL = extras.getString("URLImagen");
		}

		/*
		Actualizo el contenido de mi activity
		Descargo la imagen y la presento en pantalla
		 */
		imageView = (ImageViewTouch) findViewById(R.id.imagenVino);
		//Aqui empieza el asyntask
		ImageLoadTask loadTask = new ImageLoadTask(this, this);
		// The view is bound before the task starts; the URL is passed as a one-element array.
		loadTask.execute(new String[]{imagenURL});
	}

	@Override
	protected void onDestroy() {
        // No bitmap is held in a field here, so only the drawing cache is released.
        imageView.destroyDrawingCache();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Mi Vinoteca", "OnOptionsItemSelected");
		switch (item.getItemId())
		{
			case android.R.id.home:
				Intent myIntent = new Intent(this, MiVinotecaActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				break;
		}
		// Every item returns true, including ones this switch does not handle.
		return true;
	}

	@Override
	protected void onPause() {
        imageView.destroyDrawingCache();
		super.onPause();
	}

}
