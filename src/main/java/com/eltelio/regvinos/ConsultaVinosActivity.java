/*
 * Shows the stored details of one wine, read from the local database by the id in the launching
 * intent's "_id" extra or in the saved state. onCreate opens the VinoDatabase helper and fills
 * each detail text from the wine cursor, hiding through hideDetailRow any row whose value is empty
 * or zero. It then loads private notes, the grape list and the front and back label photos from
 * separate queries. The menu offers edit, duplicate, share, delete and up navigation, and edit and
 * duplicate open AltaVinosActivity with a wine id. The wine cursor and helper stay open until
 * onDestroy, while onStart and onStop bracket an app-indexing view with a connected
 * GoogleApiClient.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltelio.sqlite.VinoDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;

public class ConsultaVinosActivity extends BaseVinosActivity {

	private TextView nameText;
	private TextView bodegaText;
	private TextView yearText;
	private TextView originText;
	private TextView typeText;
	private TextView priceText;
	private TextView ratingText;
	private TextView tastingNotesText;
	private RatingBar ratingBar;
	private TextView dateText;
	private TextView alcoholText;
	private TextView grapeText;
	private TextView colorText;
	private TextView quantityText;
	private TextView countryText;
	private TextView privateNotesText;
	SharedPreferences prefs;
	/**
	 * Id of the wine on show; set to -1 in onCreate when no id was supplied, which the share item
	 * checks with itemId >= 0.
	 */
	Long itemId = -1L;

	/**
	 * Set only once the front photo has been decoded and shown; holds the stored value from the
	 * photos query, not the resolved file path.
	 */
	private String frontImagePath = null;
	private String backImagePath = null;

	VinoDatabase dbHelper;
	/**
	 * Cursor over the wine on show, managed by the activity; the share item closes it and replaces
	 * it with a fresh query.
	 */
	private Cursor vinoCursor;

	/**
	 * Built at the end of onCreate, connected in onStart and disconnected in onStop.
	 */
	private GoogleApiClient apiClient;


	// Hides the layouts, label, value and separator of a detail row
	private void hideDetailRow(int rowId) {
		LinearLayout layout = null;
		LinearLayout layoutDes = null;
		TextView title = null;
		TextView description = null;
		ImageView sep = null;


		// Row numbers come from onCreate: 2 winery, 3 year, 4 type, 5 origin, 6 alcohol, 7 price,
		// 8 tasting notes, 9 grapes, 10 colour, 11 quantity, 12 country, 13 private notes.
		switch (rowId) {
		case 13:
			layout = (LinearLayout) findViewById(R.id.notasp_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.notasp_des_layout);
			title = (TextView) findViewById(R.id.lnotasp);
			description = (TextView) findViewById(R.id.notasp_cata_des);
			sep = (ImageView) findViewById(R.id.separador11);
			break;
		case 2:
			layout = (LinearLayout) findViewById(R.id.bodega_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.bodega_layout);
			title = (TextView) findViewById(R.id.lBodega);
			description = (TextView) findViewById(R.id.bodega_des);
			sep = (ImageView) findViewById(R.id.separador3);
			break;
		case 3:
			layout = (LinearLayout) findViewById(R.id.anyo_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.anyo_des_layout);
			title = (TextView) findViewById(R.id.lanyo);
			description = (TextView) findViewById(R.id.anyo_des);
			sep = (ImageView) findViewById(R.id.separador4);
			break;
		case 4:
			layout = (LinearLayout) findViewById(R.id.Tipo_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.Tipo_des_llayout);
			title = (TextView) findViewById(R.id.lTipo);
			description = (TextView) findViewById(R.id.tipo_des);
			sep = (ImageView) findViewById(R.id.separador5);
			break;
		case 9:
			layout = (LinearLayout) findViewById(R.id.tipopuva_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.tipouva_des_layout);
			title = (TextView) findViewById(R.id.ltipoUva);
			description = (TextView) findViewById(R.id.tipouva_des);
			sep = (ImageView) findViewById(R.id.separador6);
			break;
		case 10:
			layout = (LinearLayout) findViewById(R.id.color_des_layout);
			layoutDes = (LinearLayout) findViewById(R.id.anyo_des_layout);
			description = (TextView) findViewById(R.id.colorvino);
			break;
		case 5:
			layout = (LinearLayout) findViewById(R.id.dorigen_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.do_des_layout);
			title = (TextView) findViewById(R.id.dorigen);
			description = (TextView) findViewById(R.id.do_des);
			sep = (ImageView) findViewById(R.id.separador7);
			break;
		case 6:
			layout = (LinearLayout) findViewById(R.id.galcohol_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.galcohol_des_layout);
			title = (TextView) findViewById(R.id.lgalcohol);
			description = (TextView) findViewById(R.id.alcohol_des);
			sep = (ImageView) findViewById(R.id.separador8);
			break;
		case 7:
			layout = (LinearLayout) findViewById(R.id.precio_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.precio_des_layout);
			title = (TextView) findViewById(R.id.precio);
			description = (TextView) findViewById(R.id.precio_des_c);
			sep = (ImageView) findViewById(R.id.separador9);
			break;
		case 11:
			layout = (LinearLayout) findViewById(R.id.cantidad_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.cantidad_des_layout);
			title = (TextView) findViewById(R.id.cantidad);
			description = (TextView) findViewById(R.id.cantidad_des_c);
			sep = (ImageView) findViewById(R.id.separador12);
			break;
		case 12:
			layout = (LinearLayout) findViewById(R.id.pais_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.pais_des_layout);
			title = (TextView) findViewById(R.id.lpais);
			description = (TextView) findViewById(R.id.pais_ddes);
			sep = (ImageView) findViewById(R.id.separador66);
			break;
		case 8:
			layout = (LinearLayout) findViewById(R.id.notas_llayout);
			layoutDes = (LinearLayout) findViewById(R.id.notas_des_layout);
			title = (TextView) findViewById(R.id.lnotas);
			description = (TextView) findViewById(R.id.notas_cata_des);
			sep = (ImageView) findViewById(R.id.separador10);
			break;

		}

		// The outer layout, value layout, label, value and separator are hidden together so that
		// no empty label or stray separator line stays on screen.
		layout.setVisibility(View.GONE);
		layoutDes.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		description.setVisibility(View.GONE);
		sep.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.detalle);

		final Button editButton = (Button) findViewById(R.id.buttonEditar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.tinto_old)));

		final RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.barratitulo);

		// The edit button and title bar in the detail layout are hidden here, so editing is
		// reached only through the cmdEditar menu item.
		editButton.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);

		prefs = getSharedPreferences("MVinotecaPrefs", MODE_PRIVATE);

		// The banner is built in code and appended as the last child of LayoutDetalle, so it sits
		// below the details; the request marks the emulator as a test device.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutDetalle);
		layout.addView(adView);

		adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		Log.i("Mi Vinoteca", "ON CREATE");
		// Opened before any query below and closed in onDestroy, after the wine cursor.
		dbHelper = new VinoDatabase(this);
		dbHelper.open();
		Log.i("Mi Vinoteca", "Inicializar Controles");

		nameText = (TextView) findViewById(R.id.nombre_des);
		yearText = (TextView) findViewById(R.id.anyo_des);
		bodegaText = (TextView) findViewById(R.id.bodega_des);
		typeText = (TextView) findViewById(R.id.tipo_des);
		grapeText = (TextView) findViewById(R.id.tipouva_des);
		alcoholText = (TextView) findViewById(R.id.alcohol_des);
		originText = (TextView) findViewById(R.id.do_des);
		priceText = (TextView) findViewById(R.id.precio_des_c);
		ratingText = (TextView) findViewById(R.id.puntuacion_des);
		tastingNotesText = (TextView) findViewById(R.id.notas_cata_des);
		ratingBar = (RatingBar) findViewById(R.id.puntuacion_det);
		dateText = (TextView) findViewById(R.id.fecha_des);
		colorText = (TextView) findViewById(R.id.colorvino);
		quantityText = (TextView) findViewById(R.id.cantidad_des_c);
		countryText = (TextView) findViewById(R.id.pais_ddes);
		privateNotesText = (TextView) findViewById(R.id.notasp_cata_des);

		itemId = null;

		Bundle extras = getIntent().getExtras();

		// The saved state is read first and a "_id" extra in the intent overrides it. For example,
		// saved state 5 and extra 7 give 7. With neither, itemId stays null and becomes -1 in the
		// else branch.
		itemId = (savedInstanceState == null)
				? null
				: (Long) savedInstanceState.getSerializable("_id");
		if (extras != null) {
			if (extras.containsKey("_id")) {
				itemId = extras.getLong("_id");

			}
		}

		if (itemId != null) {

			vinoCursor = dbHelper.getWine(itemId);

			// Handing the cursor to the activity ties it to the activity lifecycle; the share item
			// stops this management before closing it.
			startManagingCursor(vinoCursor);

			String valor = null;

			valor = vinoCursor
					.getString(vinoCursor.getColumnIndexOrThrow("nombre"));
			nameText.setText(valor);

			valor = vinoCursor
					.getString(vinoCursor.getColumnIndexOrThrow("bodega"));
			// An empty winery name hides row 2 instead of showing a blank value; type, origin,
			// tasting notes and country below follow the same rule.
			if (!valor.equals("")) {
				bodegaText.setText(valor);
			} else {
				hideDetailRow(2);
			}

			valor = Integer.toString(vinoCursor.getInt(
					vinoCursor.getColumnIndex("anyo")));

			// A year of 0 is no vintage, and hides the row.
			if (!valor.equals("0")) {
				yearText.setText(valor);
			} else {
				hideDetailRow(3);
			}

			valor = vinoCursor
					.getString(vinoCursor.getColumnIndexOrThrow("tipo"));

			if (!valor.equals("")) {
				typeText.setText(valor);
			} else {
				hideDetailRow(4);
			}

			valor = vinoCursor
					.getString(vinoCursor.getColumnIndexOrThrow("dorigen"));

			if (!valor.equals("")) {
				originText.setText(valor);
			} else {

				hideDetailRow(5);

			}

			// The float is compared as text: Float.toString gives "0.0" for exactly zero, which
			// hides the row, while 13.5 is shown as "13.5".
			valor = Float.toString(vinoCursor.getFloat(
					vinoCursor.getColumnIndex("alcohol")));

			if (!valor.equals("0.0")) {
				alcoholText.setText(valor);
			} else {

				hideDetailRow(6);

			}

			// Same rule as alcohol, so a price of 12 is shown as "12.0" and a price of 0 hides row
			// 7.
			valor = Float.toString(vinoCursor.getFloat(
					vinoCursor.getColumnIndex("precio")));

			if (!valor.equals("0.0")) {
				priceText.setText(valor);
			} else {

				hideDetailRow(7);

			}

			valor = vinoCursor.getString(
					vinoCursor.getColumnIndexOrThrow("comentarios"));

			if (!valor.equals("")) {
				tastingNotesText.setText(valor);
			} else {

				hideDetailRow(8);

			}

			valor = vinoCursor
					.getString(vinoCursor.getColumnIndex("tipo_vino"));
			// The colour is wrapped in parentheses with a leading space, so "Tinto" becomes "
			// (Tinto)".
			valor = " (" + valor.concat(")");

			if (!valor.equals("")) {
				colorText.setText(valor);
			} else {

				hideDetailRow(10);
			}

			valor = vinoCursor
					.getString(vinoCursor.getColumnIndex("pais"));

			if (!valor.equals("")) {
				countryText.setText(valor);
			} else {
				hideDetailRow(12);

			}

			// Quantity comes from the text column aux2. It is parsed as a double and rounded for
			// display, so "3.0" shows "3" and "2.5" shows "3". Null or empty hides row 11.
			valor = vinoCursor
					.getString(vinoCursor.getColumnIndex("aux2"));

			if ((valor != null)) {
				if (!valor.equals("")) {
					Double d = Double.valueOf(valor);
					valor = String.valueOf(Math.round(d));
					quantityText.setText(valor);
				} else {

					hideDetailRow(11);
				}
			} else {

				hideDetailRow(11);
			}

			valor = Float.toString(vinoCursor.getFloat(
					vinoCursor.getColumnIndex("puntuacion")));
			// The rating is shown twice, as text such as "4.0/5" and on the bar, which parses the
			// same column read as a string.
			ratingText.setText(valor.concat("/5"));

			ratingBar.setRating(Float.valueOf(vinoCursor.getString(
					vinoCursor.getColumnIndex("puntuacion"))));

			// The date text is shown in parentheses.
			valor = "(".concat(vinoCursor.getString(
					vinoCursor.getColumnIndexOrThrow("falta"))).concat(")");
			dateText.setText(valor);

			// Private notes come from a separate metadata query. A notes value that is blank after
			// trimming, or no metadata row at all, hides row 13.
			Cursor cursor = dbHelper.getMetadata(itemId);

			if (cursor.moveToFirst()) {
				valor = cursor.getString(
						cursor.getColumnIndex("notas_privadas"));

				if (!valor.trim().equals("")) {
					privateNotesText.setText(
							cursor.getString(cursor.getColumnIndex("notas_privadas")));
				} else {

					hideDetailRow(13);

				}
			} else {

				hideDetailRow(13);

			}
			// This cursor is not managed by the activity, so it is closed here before the variable
			// is reused for the photos query.
			cursor.close();

			// An empty string from the grape lookup hides row 9.
			valor = sRecuperarUvas(itemId);
			if (!valor.equals("")) {
				grapeText.setText(valor);
			} else {

				hideDetailRow(9);
			}

			if (itemId != null) {
				cursor = dbHelper.getPhotos(itemId);

				ImageButton button = (ImageButton) findViewById(R.id.ImgFrontal);
				ImageButton button2 = (ImageButton) findViewById(R.id.ImgTrasera);

				// Both photo buttons start hidden. Each becomes visible only after its stored
				// value is non-empty, the file exists and it decodes, so one missing photo leaves
				// just that button hidden.
				button.setVisibility(View.GONE);
				button2.setVisibility(View.GONE);

				if (cursor.moveToFirst()) {
					try {
						// The size is read once and used as the maximum height and width of both
						// buttons.
						int iMaxSize = iMaxSize();

						if (cursor.getString(
								cursor.getColumnIndex("frontal")) != null) {
							valor = cursor.getString(
									cursor.getColumnIndex("frontal")).toString();

							if (!valor.equals("")) {
								// setimgName turns the stored value into the path that is checked
								// on disk and decoded.
								File file = new File(setimgName(valor));

								if (file.exists()) {

									Bitmap b = readBitmap(Uri.fromFile(file));

									if (b != null) {

										Bitmap ImageAdjust = createScaledBitmapKeepingAspectRatio(b,
												iMaxSize);

										// Only the scaled copy is displayed, so the decoded source
										// is recycled at once to release its pixels, unless it is
										// the copy itself (already of the scaled size).
										if (ImageAdjust != b) {
											b.recycle();
										}

										button.setAdjustViewBounds(true);
										button.setMaxHeight(iMaxSize);
										button.setMaxWidth(iMaxSize);
										button.setImageBitmap(ImageAdjust);

										// The stored value, not the path, is kept and put on the
										// tag; onMostrarImagen passes the tag on as "URLImagen".
										frontImagePath = valor;
										button.setTag(valor);
										button.setVisibility(View.VISIBLE);
									}
								}
							}

						}
						if (cursor.getString(
								cursor.getColumnIndex("trasera")) != null) {
							valor = cursor.getString(
									cursor.getColumnIndex("trasera")).toString();

							if (!valor.equals("")) {
								File file = new File(setimgName(valor));

								if (file.exists()) {

									Bitmap b = readBitmap(Uri.fromFile(file));

									if (b != null) {
										// The back photo is scaled with a fresh iMaxSize() call,
										// while its button bounds below use the value read once
										// above.
										Bitmap ImageAdjust = createScaledBitmapKeepingAspectRatio(b,
												iMaxSize());

										if (ImageAdjust != b) {
											b.recycle();
										}

										button2.setAdjustViewBounds(true);
										button2.setMaxHeight(iMaxSize);
										button2.setMaxWidth(iMaxSize);
										button2.setImageBitmap(ImageAdjust);

										valor = cursor.getString(
												cursor.getColumnIndex("trasera"))
												.toString();
										backImagePath = valor;
										button2.setTag(valor);
										button2.setVisibility(View.VISIBLE);
									}
								}
							}
						}

					} catch (Exception e) {

						// Any exception while loading photos is logged so the screen still opens.
						// A photo shown before the failure stays visible, and the other button
						// stays hidden.
						Log.i("Mi Vinoteca", e.getMessage());
					}
				}
				cursor.close();
			}


		} else {
			// -1 marks that no wine was loaded; the indexing client is still built below.
			itemId = -1L;

		}

		// Only the app-indexing API is added; the client is used by the start and end calls in
		// onStart and onStop.
		apiClient = new GoogleApiClient.Builder(this)
				.addApi(AppIndex.API)
				.build();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i("Mi Vinoteca", "OnCreate");

		MenuInflater inflater = getMenuInflater();
		// The menu items handled in onOptionsItemSelected come from this resource.
		inflater.inflate(R.menu.listmenudet, menu);

		return true;
	}

	@Override
	protected void onDestroy() {
		// The cursor, if a wine was shown, is closed before the database helper that produced it.
		if (vinoCursor != null) {
			vinoCursor.close();
		}
		// Closed after the wine cursor, since that cursor came from this helper.
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * Receives the tapped photo button. A button with no tag (its photo never loaded) opens
	 * nothing; otherwise ImagenVinoActivity gets the stored value.
	 */
	public void onMostrarImagen(View v) {
		Log.i("Mi Vinoteca", "MostrarImagen");
		ImageButton btn = (ImageButton) v;

		if (btn.getTag() != null) {
			Intent intent = new Intent(this, ImagenVinoActivity.class);
			intent.putExtra("URLImagen", btn.getTag().toString());
			startActivity(intent);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Mi Vinoteca", "OnOptionsItemSelected");
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.cmdEditar:
			// Edit and duplicate both start AltaVinosActivity for a result with request code 1,
			// passing the wine id as "_id".
			Intent i = new Intent(this, AltaVinosActivity.class);
			i.putExtra("_id", itemId);
			startActivityForResult(i, 1);
			result = true;

			break;

		case R.id.cmdCompartir:
			Log.i("Mi Vinoteca", "Compartir");
			// Sharing needs a loaded wine; with itemId at -1 nothing is sent, but the item still
			// counts as handled.
			if (itemId >= 0) {

				// The wine is fetched again here and replaces vinoCursor, which is closed first;
				// its name is appended to the share title.
				stopManagingCursor(vinoCursor);
				vinoCursor.close();
				vinoCursor = dbHelper.getWine(itemId);

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");

				String title = getResources().getString(R.string.compartir_title);
				title = title.concat(" ").concat(vinoCursor.getString(vinoCursor.getColumnIndex("nombre")));

				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						getTextoCompartir(getApplicationContext(), itemId, vinoCursor, false));
				startActivity(Intent.createChooser(sendIntent,
						getResources().getString(R.string.compartir_subject)));

			}
			result = true;
			break;
		case R.id.cmdDuplicar:
			// iDuplicarVino creates a copy and returns its id, so the editor opens on the copy and
			// the shown wine is left unchanged.
			long lId = iDuplicarVino(itemId);
			Intent idup = new Intent(this, AltaVinosActivity.class);
			idup.putExtra("_id", lId);
			startActivityForResult(idup, 1);
			result = true;

			break;
		case R.id.cmdBorrar:

			// Deletion runs only from the OK button through DeleteWineClickListener; cancel goes
			// to DismissClickListener.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.eliminar_vino);
			dialog.setMessage(R.string.eliminar_vino_msg);
			dialog.setPositiveButton(android.R.string.ok,
					new DeleteWineClickListener(this, this));

			dialog.setNegativeButton(android.R.string.cancel,
					new DismissClickListener(this));
			dialog.create();
			dialog.show();
			result = true;

			break;

		case android.R.id.home:
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MiVinotecaActivity in the task and
			// finishes the activities above it, this one included.
			Intent intent = new Intent(this, MiVinotecaActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
			break;
		default:
			// Items not handled here go to the base class, which decides the returned result.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onPause() {
		Log.i("Mi Vinoteca", "OnPause");

		ImageButton button2;

		// The drawing caches of both photo buttons are dropped when the activity pauses, and again
		// in onStop.
		button2 = (ImageButton) findViewById(R.id.ImgFrontal);
		ImageButton button3 = (ImageButton) findViewById(R.id.ImgTrasera);
		button2.destroyDrawingCache();
		button3.destroyDrawingCache();

		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The client is connected before the view action starts, and the action's values must
		// match the ones used to end it in onStop.
		apiClient.connect();
		Action viewAction =
				Action.newAction(
						"http://schema.org/ViewAction",
						"ConsultaVinos Page",
						Uri.parse("http://host/path"),
						Uri.parse("android-app://com.example.regvinos/http/host/path")
				);
		AppIndex.AppIndexApi.start(apiClient, viewAction);

	}

	@Override
	protected void onStop() {

		// Photo drawing caches are dropped again, in case the activity stops without a fresh
		// pause.
		ImageButton button2 = (ImageButton) findViewById(R.id.ImgFrontal);
		ImageButton button3 = (ImageButton) findViewById(R.id.ImgTrasera);
		button2.destroyDrawingCache();
		button3.destroyDrawingCache();

		super.onStop();
		Action viewAction =
				Action.newAction(
						"http://schema.org/ViewAction",
						"ConsultaVinos Page",
						Uri.parse("http://host/path"),
						Uri.parse("android-app://com.example.regvinos/http/host/path")
				);
		// The view is ended with the same action while the client is still connected; it is
		// disconnected only after that.
		AppIndex.AppIndexApi.end(apiClient, viewAction);

		apiClient.disconnect();
	}

}
