/*
 * Runs the form that adds a new wine or edits a stored one. onCreate opens VinoDatabase, builds
 * the widgets in initViews and, when an "_id" is passed, fills them through showVinoData and
 * writes .bk backups of the label images. Grape picks live in the static lists uvasSeleccionadas
 * and uvasOriginales, which the grape dialog reloads through loadUvaList. Photos return through
 * onActivityResult and are tracked in frontImagePath and backImagePath. The save menu item inserts
 * or updates the wine, grape links, photos and metadata, may send it through JSONParserVino, then
 * returns to MiVinotecaActivity.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eltelio.json.JSONParserVino;
import com.eltelio.sqlite.VinoDatabase;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class AltaVinosActivity extends BaseVinosActivity {
	
	/**
	 * Static, so the selection outlives this instance; onCreate clears it, and the grape dialog,
	 * the save step and showUvasText all read this same list.
	 */
	static ArrayList<GrapeEntry> uvasSeleccionadas = new ArrayList<GrapeEntry>();
	/**
	 * Snapshot taken by loadUvaList right after the selection is first read from the database;
	 * ArrayList.clone is shallow, so both lists share the same GrapeEntry objects.
	 */
	static ArrayList<GrapeEntry> uvasOriginales = new ArrayList<GrapeEntry>();
	private Cursor vinoCursor;
	AutoCompleteTextView nombreField;
	AutoCompleteTextView bodegaField;
	AutoCompleteTextView origenField;
	AutoCompleteTextView tipoField;
	AutoCompleteTextView paisField;
	private EditText precioField;
	private EditText cantidadField;
	private EditText alcoholField;
	private EditText notasCataField;
	EditText uvasField;
	Bitmap bitmapTemp;
	private EditText barcodeField;
	private CheckBox compartirCheckBox;
	TextView puntuacionLabel;
	private RatingBar ratingBar;
	private Spinner anyoSpinner;
	private Spinner tipoVinoSpinner;
	private ImageButton barcodeButton;
	private Spinner capacidadSpinner;
	private EditText notasPrivadasField;
	private SharedPreferences prefs;
	private EditText anioField;
	
	private Dialog uvaDialog;
	VinoDatabase database;
	boolean paisPicked = false;
	boolean nombrePicked = false;
	boolean bodegaPicked = false;
	boolean tipoPicked = false;
	boolean origenPicked = false;
	
	/**
	 * Paths of the current front and rear label images; null means no image has been loaded or
	 * picked for that side.
	 */
	String frontImagePath = null;
	String backImagePath = null;
	private String [] clasificacionNames = null;
	private Long pendingId = null;
	private Long tempId = null;
	EditText focusedPercentage = null;
	private CharSequence pendingTitle = null;
	private boolean uvasLoaded = false;
	boolean bindingRows = false;
	boolean uvasCleared = false;
	String defaultShared = "Si";
	String defaultStatus = "Si";
	String unboundTag = "C";
	private final int tipoTinto = 0;
	private final int tipoRosado = 1;
	private final int tipoBlanco = 3;
	private final int tipoOtro = 4;
	private Calendar calendar = Calendar.getInstance();
	private String tipoVinoSeleccionado = "";
	String tipo = "";
	String bodega = "";
	String nombre = "";
	String dorigen = "";
	private String notas = "";
	String pais = "";
	private String cantidadTexto = "";
	private String codigoBarras = "";
	private float puntuacion = 0;
	private float graduacion = 0;
	private float precio = 0;
	/**
	 * -1 marks a wine with no database row yet; any value of 0 or more is a row id that the save
	 * step updates rather than inserts.
	 */
	Long vinoId = (long) -1;
	/**
	 * Copy of vinoId taken at the end of onCreate. When it is -1 but vinoId is not, a row was
	 * created after the screen opened, and the back and home paths delete that row when the name
	 * is empty.
	 */
	Long originalId = (long) -1;
	private Integer anyo = calendar.get(Calendar.YEAR);
	private int selectedTypeIndex = -1;
	
	/**
	 * Read when result 131 (front) or 133 (rear) arrives; when it is null those cases fall back to
	 * the result Intent itself.
	 */
	Uri cameraFrontUri = null;
	Uri cameraBackUri = null;
	/**
	 * Backup copies with a ".bk" suffix made in onCreate for images under /MiVinoteca;
	 * restoreBackups copies them back, and deleteBackups removes them after photos are saved.
	 */
	File backupFront = null;
	File backupBack = null;
	Intent imageIntent = null;
	
	// Escribe en el campo de uvas la lista seleccionada con sus porcentajes
	static void showUvasText(AltaVinosActivity activity) {
		// Builds "name pct%, " for each entry and then trims the final separator. Example:
		// Tempranillo at 80 and Garnacha at 0 give "Tempranillo 80%, Garnacha". A percentage whose
		// text is "0" is shown without a number.
		if (uvasSeleccionadas.size() > 0) {
			String uvas = "";
			for (int i = 0; i < uvasSeleccionadas.size(); i++) {
				String temp = uvas.concat(uvasSeleccionadas.get(i).getName());
				if (!uvasSeleccionadas.get(i).getPercentage().toString().trim().equals("0")) {
					temp = temp.concat(" ").concat(String.valueOf(uvasSeleccionadas.get(i).getPercentage())).concat("%");
				}
				uvas = temp.concat(", ");
			}
			// With one or more entries the text always ends in ", ", so removing the last two
			// characters leaves only the names and percentages.
			if (uvas.length() > 2) {
				uvas = uvas.substring(0, uvas.length() - 2);
			}
			activity.uvasField.setText(uvas);
		} else {
			activity.uvasField.setText("");
		}
	}
	
	/**
	 * Copies a picked or captured image into MiVinoteca/Images under a new unique name and returns
	 * the Uri that CopiarFicheros gives back. Example: with vinoId -1 and side "f" the name is
	 * "novalue_<millis>_f_img_vino.jpg"; renameImages later swaps "novalue" for the real id.
	 */
	private Uri copyImageToFolder (Uri origenImagenUri, String imagenId) {
        String path = Environment.getExternalStorageDirectory().toString();
        
        File direc=new File(path+"/MiVinoteca");
        File direc2=new File(path+"/MiVinoteca/Images");
        // mkdir creates only one level, so when MiVinoteca itself is missing it has to be made
        // before Images.
        if (!direc2.exists()){
            if (!direc.exists()){
                direc.mkdir();
                direc2.mkdir();
            }else{
                direc2.mkdir();
            }
        }
        long millis = System.currentTimeMillis();
        String imagenTemp = "novalue";
        // Only a saved wine (id above 0) puts its id into the name; a new wine keeps the "novalue"
        // placeholder until it is saved.
        if (vinoId > 0) {
        	imagenTemp = vinoId.toString();
        }
        String fileName =  imagenTemp + "_" + String.valueOf(millis) + "_" + imagenId + "_img_vino.jpg";
        File myFile = new File(direc2,fileName);
        File sourceFile = new File(getFileNameByUri(origenImagenUri));
		try {
			// An existing file with the same name is deleted and recreated, so the copy always
			// starts from an empty file; an IOException here is only printed, and the copy is
			// still attempted.
			if (!myFile.exists()) {
				myFile.createNewFile();
			} else {
				myFile.delete();
				myFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return CopiarFicheros (sourceFile, myFile);
	} 

	// Fichero temporal de imagen dentro de la carpeta de la aplicación
	static File getTempImageFile(String imagenId) {
		// Gives the path MiVinoteca/image<id>.tmp, creating the MiVinoteca folder if it is
		// missing; the temp file itself is not created here.
		File direc = new File(Environment.getExternalStorageDirectory() + "/MiVinoteca");
		if (!direc.exists()) {
			direc.mkdir();
		}
		return new File(direc, "image" + imagenId + ".tmp");
	}

	/**
	 * Fills the grape dialog list from the wine's grape rows. The selection is loaded from the
	 * database only when the cursor has rows and both static lists are empty, so picks made
	 * earlier in the session are kept when the dialog opens again.
	 */
	private void loadUvaList(ListView listaUVAS) {
		
		Cursor tipoUvaCursor;
		tipoUvaCursor = database.queryGrapes(vinoId);
		// Each reload clears the flag that makes the save step delete every grape link of the wine
		// when the selection is empty.
		uvasCleared = false;
		
		if (tipoUvaCursor.getCount() > 0 && uvasSeleccionadas.size() == 0 && uvasOriginales.size() == 0) {
			uvasSeleccionadas.clear();
			uvasOriginales.clear();
			tipoUvaCursor.moveToFirst();
			while (!tipoUvaCursor.isAfterLast()) {
				// Rows with a null id_uva are grapes with no link to this wine, so only linked
				// grapes enter the selection.
				if (tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("id_uva")) != null) {
					
					GrapeEntry uvaParcial = new GrapeEntry(AltaVinosActivity.this, Integer.valueOf(tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("_id"))), Integer.valueOf(tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("porcentaje"))), tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("descripcion")));
					Boolean yaSeleccionada = false;
					int i=0;
					// Skips a grape whose id is already selected, so a grape that appears in
					// several rows is added only once.
					while (i<uvasSeleccionadas.size()) {
						if (uvaParcial.getId() == uvasSeleccionadas.get(i).id) {
							yaSeleccionada = true;
							break;
						}
						i++;
					}
					if (!yaSeleccionada) {
						uvasSeleccionadas.add(uvaParcial);
					}
				}
				tipoUvaCursor.moveToNext();
			}
			uvasOriginales = (ArrayList<GrapeEntry>) uvasSeleccionadas.clone();

			
		}
		// The same cursor, rewound to its first row, feeds the adapter; startManagingCursor ties
		// its lifetime to the activity.
		tipoUvaCursor.moveToFirst();
		startManagingCursor(tipoUvaCursor);
		listaUVAS.setAdapter(new GrapeVarietyAdapter(this, AltaVinosActivity.this, tipoUvaCursor));
	}
	
	static void refreshUvaList(AltaVinosActivity activity, ListView listaUVAS) {
		activity.loadUvaList(listaUVAS);
	}
	
	// Añade la uva a la selección si todavía no está
	static void addUva(AltaVinosActivity activity, String idUva, String descripcion) {
		// Adds a grape with percentage 0 unless its id is already selected; Integer.parseInt
		// throws NumberFormatException when idUva is not a whole number.
		Boolean yaSeleccionada = false;
		for (int i = 0; i < uvasSeleccionadas.size(); i++) {
			if (uvasSeleccionadas.get(i).id == Integer.parseInt(idUva)) {
				yaSeleccionada = true;
				break;
			}
		}
		if (!yaSeleccionada) {
			GrapeEntry uvaNueva = new GrapeEntry(activity, Integer.valueOf(idUva), 0, descripcion);
			uvasSeleccionadas.add(uvaNueva);
		}
	}
	
	/**
	 * Finishes image names made before the wine had an id: "novalue" in the absolute path is
	 * replaced by the id and the file is moved there. Example: with id 12,
	 * ".../novalue_<millis>_f_img_vino.jpg" becomes ".../12_<millis>_f_img_vino.jpg". A path
	 * without "novalue" is left unchanged.
	 */
	private void renameImages (Long id) {
		if (frontImagePath != null) {
			File imagebk = new File(setimgName(frontImagePath));
			if (imagebk.isFile()) {
				frontImagePath = imagebk.getAbsolutePath().replace("novalue", id.toString());
				imagebk.renameTo(new File(frontImagePath));
			}
		}
		if (backImagePath != null) {
			File imagebk = new File(setimgName(backImagePath));
			if (imagebk.isFile()) {
				backImagePath = imagebk.getAbsolutePath().replace("novalue", id.toString());
				imagebk.renameTo(new File(backImagePath));
			}
		}
	}
	
    /**
     * Asks where the image comes from: the positive button goes to the gallery listener and the
     * negative one to the camera listener, each told which side (front or rear) to fill.
     */
    private void showImageSourceDialog(boolean esFrontal) {
        //prompt shown when users clicks button
        final boolean esFrontalTemp = esFrontal;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getResources().getString(R.string.addimagen));
        alert.setMessage(getResources().getString(R.string.seleccionorigenfoto));

        alert.setPositiveButton(getResources().getString(R.string.galeria),
            new AltaVinosPickImageListener (this, esFrontalTemp));

        alert.setNegativeButton(getResources().getString(R.string.camara),
        		new AltaVinosCaptureImageListener (this, esFrontalTemp));

        alert.show();
    }

	static void removeUva(String idUva) {
		// Removes only the first entry with that id; addUva never adds a second one.
		for (int i = 0; i < uvasSeleccionadas.size(); i++) {
			if (uvasSeleccionadas.get(i).id == Integer.parseInt(idUva)) {
				uvasSeleccionadas.remove(i);
				break;
			}
		}
	}

    /**
     * Turns the EXIF orientation tag into degrees for a clockwise preRotate: 90, 180 or 270 for
     * the plain rotation tags, and 0 for any other value, including mirrored orientations.
     */
    private static int exifRotation(String filePath) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file ExifInterface cannot open counts as undefined, like a missing tag.
        int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        int rotationAngle = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_UNDEFINED: {
                rotationAngle = 0;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_90: {
                rotationAngle = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                rotationAngle = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                rotationAngle = 270;
                break;
            }
            default: {
                rotationAngle = 0;
                break;
            }
        }

        return rotationAngle;
    }
	
	/**
	 * Loads the stored wine into the form: main columns from getWine, the grape text from
	 * queryGrapes, barcode, private notes and bottle size from getMetadata, and images from
	 * getPhotos. It also sets frontImagePath and backImagePath, which the backup step in onCreate
	 * depends on.
	 */
	private void showVinoData() {
		vinoCursor = database.getWine(vinoId);
		startManagingCursor(vinoCursor);
		
		nombreField.setText(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("nombre"))); 
		tipoField.setText(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("tipo")));
		origenField.setText(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("dorigen")));
		bodegaField.setText(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("bodega")));
		paisField.setText(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("pais")));
		notasCataField.setText(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("comentarios")));
		// The rating column is read as text and parsed as a float before it is given to the
		// RatingBar.
		ratingBar.setRating(Float.valueOf(vinoCursor.getString(vinoCursor.getColumnIndex("puntuacion"))));
		// Zero alcohol or price leaves the field empty, so a blank field and 0 look the same on
		// this screen.
		if (vinoCursor.getFloat(vinoCursor.getColumnIndex("alcohol")) > 0)
			alcoholField.setText(Float.toString (vinoCursor.getFloat(vinoCursor.getColumnIndex("alcohol"))));
		if (vinoCursor.getFloat(vinoCursor.getColumnIndex("precio")) > 0)
			precioField.setText(Float.toString (vinoCursor.getFloat(vinoCursor.getColumnIndex("precio"))));

		// The quantity lives in column aux2 as decimal text; empty or null shows "0", and any
		// other value is rounded to a whole number. Example: "2.6" is shown as 3 and "4.0" as 4.
		if ( vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("aux2")) == null || vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("aux2")).trim().equals("")) {
			cantidadField.setText("0");
		}
		else {
			Double DD = Double.parseDouble(vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("aux2")));
			Integer cantidad = (int) Math.round(DD);
			cantidadField.setText(cantidad.toString());
		}
		// The spinner position is looked up from the stored year first; a stored 0 is then shown
		// in the text field as the current year.
		String selectedYear = String.valueOf(vinoCursor.getInt(vinoCursor.getColumnIndexOrThrow("anyo")));
		int position = ((ArrayAdapter<String>) anyoSpinner.getAdapter()).getPosition(selectedYear);
		if (selectedYear.trim().equals("0")) {
			selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		}
		anioField.setText(selectedYear);
		anyoSpinner.setSelection(position,true);
		
		// A wine type or bottle size not found in its spinner's adapter (getPosition returns -1)
		// selects the first entry.
		String tipoVino = vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("tipo_vino"));
		position = ((ArrayAdapter<String>) tipoVinoSpinner.getAdapter()).getPosition(tipoVino);
		if (position >= 0) {
			tipoVinoSpinner.setSelection(position,true);
		} else {
			tipoVinoSpinner.setSelection(0,true);
		}
		Cursor tipoUvaCursor = database.queryGrapes(vinoId);
		tipoUvaCursor.moveToFirst();
		String uvas = "";
		// Builds the same "name pct%, " text as showUvasText, but straight from the database: only
		// linked rows (id_uva not null) count, and the percentage appears only when it is above 0.
		while (!tipoUvaCursor.isAfterLast()) {
			if (tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("id_uva")) != null) {
				String temp = uvas.concat(tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("descripcion")));
				if (tipoUvaCursor.getInt(tipoUvaCursor.getColumnIndex("porcentaje")) > 0) {
					temp = temp.concat(" ");
					temp = temp.concat(tipoUvaCursor.getString(tipoUvaCursor.getColumnIndex("porcentaje")));
					temp = temp.concat("%");
				}
				temp = temp.concat(", ");
				uvas = temp;
			}
			tipoUvaCursor.moveToNext();
		}
		if (uvas.length() > 2) {
			uvas = uvas.substring(0,uvas.length()-2);
		}
		uvasField.setText(uvas);
		tipoUvaCursor.close();
		Cursor metadataCursor = database.getMetadata(vinoId);
		if (metadataCursor != null) {
			if (metadataCursor.moveToFirst()) {
				barcodeField.setText(metadataCursor.getString(metadataCursor.getColumnIndex("codigo_barras")));
				notasPrivadasField.setText(metadataCursor.getString(metadataCursor.getColumnIndex("notas_privadas")));
				String capacidad = metadataCursor.getString(metadataCursor.getColumnIndex("capacidad_botella"));
				position = ((ArrayAdapter<String>) capacidadSpinner.getAdapter()).getPosition(capacidad);
				if (position >= 0) {
					capacidadSpinner.setSelection(position,true);
				} else {
					capacidadSpinner.setSelection(0,true);
				}
			}
			metadataCursor.close();
		}
		
		if(vinoId != null)
        {
        	
            Cursor foto = database.getPhotos (vinoId);
            ImageButton imageButtonFrontal = (ImageButton)findViewById(R.id.ImageButtonFrontal);
            ImageButton imageButtonTrasera = (ImageButton)findViewById(R.id.imageButtonTrasera);
            // Each side is shown only when its stored path is not blank, the file from setimgName
            // exists and readBitmap returns a bitmap; the full bitmap is recycled only when
            // scaling produced a separate one, because the button shows the scaled bitmap.
            if (foto.moveToFirst()) {
	            try {
	                if (foto.getString(foto.getColumnIndex("frontal")) != null) {
	                    String origenImagen = foto.getString(foto.getColumnIndex("frontal")).toString();
	                    if (!origenImagen.trim().equals("")) {
	                        File imgcopy = new File(setimgName(origenImagen));
	                        if (imgcopy.exists()) {
		                        Uri uriFrontal = Uri.fromFile(imgcopy);
		                        Bitmap sccaledImage;
		                        Bitmap newTestImage = readBitmap(uriFrontal);
		                        
		                        if (newTestImage != null) {
		                            sccaledImage = createScaledBitmapKeepingAspectRatio(newTestImage, AltaVinosActivity.this.iMaxSize());
		                            imageButtonFrontal.setAdjustViewBounds(true);
		                            imageButtonFrontal.setMaxHeight(AltaVinosActivity.this.iMaxSize());
		                            imageButtonFrontal.setMaxWidth(AltaVinosActivity.this.iMaxSize());
		                            imageButtonFrontal.setImageBitmap(sccaledImage);
		                            if (sccaledImage != newTestImage) {
		                                newTestImage.recycle();
		                            }
		                            frontImagePath = origenImagen;
	                                ImageButton rotateButtonFrontal = (ImageButton)findViewById(R.id.rotatefront);
	                                rotateButtonFrontal.setVisibility(View.VISIBLE);
		                        }
	                        }
	                    }
	                }
	                
	                if (foto.getString(foto.getColumnIndex("trasera")) != null) {
	                    String origenImagen = foto.getString(foto.getColumnIndex("trasera")).toString();
	                    if (!origenImagen.trim().equals("")) {
	                        File imgcopy = new File(setimgName(origenImagen));
	                        if (imgcopy.exists()) {
		                        Uri uriFrontal = Uri.fromFile(imgcopy);
		                        Bitmap sccaledImage;
		                        Bitmap newTestImage = readBitmap(uriFrontal);
		                        
		                        if (newTestImage != null) {
		                            sccaledImage = createScaledBitmapKeepingAspectRatio(newTestImage, AltaVinosActivity.this.iMaxSize());
		                            imageButtonTrasera.setAdjustViewBounds(true);
		                            imageButtonTrasera.setMaxHeight(AltaVinosActivity.this.iMaxSize());
		                            imageButtonTrasera.setMaxWidth(AltaVinosActivity.this.iMaxSize());
		                            imageButtonTrasera.setImageBitmap(sccaledImage);
		                            if (sccaledImage != newTestImage) {
		                                newTestImage.recycle();
		                            }
		                            backImagePath = foto.getString(foto.getColumnIndex("trasera")).toString();
	                                ImageButton rotateButtonTrasera = (ImageButton)findViewById(R.id.rotaterear);
	                                rotateButtonTrasera.setVisibility(View.VISIBLE);
		                        }
	                        }
	                    }
	                }
	            } catch (Exception e) {
	            	Log.i("MiVinoteca", e.getMessage());
	            }
            }
            foto.close();
        }
	}
	
	/**
	 * Finds and wires the form widgets. The four AutoCompleteTextView adapters query the database,
	 * so it must be open before this runs, as onCreate does.
	 */
	private void initViews() {
		notasCataField = (EditText) findViewById(R.id.notascata);
		alcoholField = (EditText) findViewById(R.id.galcohol);
		// FloatRangeFilter limits input to a range: alcohol 0–100, price 0–99999.99, and year
		// 0–9999 further down.
		alcoholField.setFilters (new InputFilter[] { new FloatRangeFilter(AltaVinosActivity.this, "0.00", "100.00") });
		precioField = (EditText) findViewById(R.id.precio_des);
		precioField.setFilters (new InputFilter[] { new FloatRangeFilter(AltaVinosActivity.this, "0.00", "99999.99") });
		cantidadField = (EditText) findViewById(R.id.cantidad_des);
		barcodeField = (EditText) findViewById(R.id.EtxtCBarras);
		notasPrivadasField = (EditText) findViewById(R.id.notascataprivadas);
		ratingBar = (RatingBar) findViewById(R.id.puntuacion);
		anyoSpinner = (Spinner) findViewById (R.id.sp_anyo);
		tipoVinoSpinner = (Spinner) findViewById(R.id.sp_tipovino);
		capacidadSpinner = (Spinner) findViewById(R.id.sp_capacidad);
		// Index 4 is the default bottle size for a new wine; showVinoData replaces it with the
		// stored size when editing.
		capacidadSpinner.setSelection(4);
		puntuacionLabel = (TextView) findViewById(R.id.puntuacion_des);
		anioField = (EditText) findViewById (R.id.AnioPicker);
		anioField.setFilters (new InputFilter[] { new FloatRangeFilter(AltaVinosActivity.this, "0", "9999") });
		barcodeButton = (ImageButton) findViewById(R.id.buttonCBarras);
		
		Calendar.getInstance().get(Calendar.YEAR);

		barcodeButton.setOnClickListener(new AltaVinosScanListener(this));
		ratingBar.setOnRatingBarChangeListener(new AltaVinosRatingListener (AltaVinosActivity.this));

        ImageButton buttonFrontal = (ImageButton)findViewById(R.id.ImageButtonFrontal);
        ImageButton buttonTrasera = (ImageButton)findViewById(R.id.imageButtonTrasera);

        buttonFrontal.setOnLongClickListener(new AltaVinosPhotoLongClickListener(AltaVinosActivity.this));
        buttonTrasera.setOnLongClickListener(new AltaVinosLabelLongClickListener(AltaVinosActivity.this));
		
		Button cmdUva = (Button) findViewById(R.id.cmdUva);
		cmdUva.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_selection));
		
		cmdUva.setOnClickListener(new ShowDialogClickListener(AltaVinosActivity.this));

		// Los últimos 50 años, empezando por el actual
		String[] arrayyas = new String[50];
		// Index 0 holds the current year and index 49 the year 49 years earlier, so years older
		// than that cannot be chosen in the spinner.
		for (int contador = 0 ; contador < 50 ; contador++) {
			arrayyas[contador] = String.valueOf(calendar.get(Calendar.YEAR) - contador);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, arrayyas);
		anyoSpinner.setAdapter(adapter);

		nombreField = (AutoCompleteTextView) findViewById(R.id.Nombre);
        nombreField.addTextChangedListener(new AltaVinosNombreWatcher (AltaVinosActivity.this));
        nombreField.requestFocus();
		
		bodegaField = (AutoCompleteTextView) findViewById(R.id.bodegas);
		bodegaField.setOnTouchListener(new AltaVinosTouchListener(AltaVinosActivity.this));
		ArrayAdapter<String> bodegasAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, getBodegaNames());
		bodegaField.setAdapter(bodegasAdapter);
		bodegaField.setOnItemClickListener(new AltaVinosBodegaPickListener(this));
		bodegaField.addTextChangedListener(new AltaVinosBodegaWatcher(AltaVinosActivity.this));


		origenField = (AutoCompleteTextView) findViewById(R.id.dorigen_d);
		origenField.setOnTouchListener(new AltaVinosTouchListener(this));
		ArrayAdapter<String> originsAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, getOrigenNames());
		origenField.setAdapter(originsAdapter);
		origenField.setOnItemClickListener(new AltaVinosOrigenPickListener(this));
		origenField.addTextChangedListener(new AltaVinosOrigenWatcher(AltaVinosActivity.this));

		
		tipoField = (AutoCompleteTextView) findViewById(R.id.tipo);
		tipoField.setOnTouchListener(new AltaVinosTouchListener(AltaVinosActivity.this));
		ArrayAdapter<String> subTypeAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, getTipoNames());
		tipoField.setAdapter(subTypeAdapter);
		tipoField.setOnItemClickListener(new AltaVinosTipoPickListener(AltaVinosActivity.this));
		tipoField.addTextChangedListener(new AltaVinosTipoWatcher (AltaVinosActivity.this));
		
		paisField = (AutoCompleteTextView) findViewById(R.id.pais_des);
		paisField.setOnTouchListener(new AltaVinosTouchListener(AltaVinosActivity.this));
		ArrayAdapter<String> paisAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_dropdown_item_1line, getPaisNames());
		paisField.setAdapter(paisAdapter);
		paisField.setOnItemClickListener(new AltaVinosPaisPickListener(AltaVinosActivity.this));
		paisField.addTextChangedListener(new AltaVinosPaisWatcher(AltaVinosActivity.this));
		
		uvasField = (EditText) findViewById(R.id.etextUvas);
	}

	/**
	 * Removes the .bk copies once photos are saved; any exception is ignored, so a failed delete
	 * leaves the backup on disk.
	 */
	final void deleteBackups() {
		try  {
			if (backupFront != null) { 
				backupFront.delete();
			}
			if (backupBack != null) { 
				backupBack.delete();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Deletes the current image files, but only those whose absolute path contains "/MiVinoteca",
	 * so files outside the app folder are never removed.
	 */
	final void deleteCachedImages() {
		if (frontImagePath != null) {
			File imagebk = new File(setimgName(frontImagePath));
			if ((imagebk.getAbsolutePath().contains("/MiVinoteca"))) {
				imagebk.delete();
			}
		}
		if (backImagePath != null) {
			File imagebk = new File(setimgName(backImagePath));
			if ((imagebk.getAbsolutePath().contains("/MiVinoteca"))) { 
				imagebk.delete();
			}
		}
	}
	
	/**
	 * Returns the first column of every country row, in cursor order. When the cursor has rows the
	 * array is returned at once; the deactivate call and the empty array are reached only when
	 * there are no rows or a NumberFormatException is caught.
	 */
	private String[] getPaisNames() {
		String[] result;
		Cursor countriesCursor = database.queryCountries();
		Integer index = 0;
		try {
			if (countriesCursor.moveToFirst()) {
				result = new String[countriesCursor.getCount()];
				do {
					result[index] = countriesCursor.getString(0);
					index++;
				} while(countriesCursor.moveToNext());
				return result;
			}
		} catch (NumberFormatException e) {
			Log.i("Mi Vinoteca", "Error al Recuperar los paises ");
		}
		countriesCursor.deactivate();
		result = new String[0];
		return result;
	} 
	
	/**
	 * Same pattern as getPaisNames, reading wine subtypes from queryTypes for the tipo field's
	 * suggestions.
	 */
	private String[] getTipoNames() {
		String[] result;
		Cursor tiposCursor = database.queryTypes();
		Integer index = 0;
		try {
			if (tiposCursor.moveToFirst()) {
				result = new String[tiposCursor.getCount()];
				do {
					result[index] = tiposCursor.getString(0);
					index++;
				} while(tiposCursor.moveToNext());
				return result;
			}
		} catch (NumberFormatException e) {
			Log.i("Mi Vinoteca", "Error al Recuperar las bodegas");
		}
		tiposCursor.deactivate();
		result = new String[0];
		return result;
	}
	
	// Oculta los botones de rotar cuando no hay imagen
	static void hideRotateButtons(AltaVinosActivity activity) {
		// Each rotate button is hidden only when the matching path field is compared with ==
		// against "".
		ImageButton rotateButtonFrontal = (ImageButton) activity.findViewById(R.id.rotatefront);
		ImageButton rotateButtonTrasera = (ImageButton) activity.findViewById(R.id.rotaterear);
		if (activity.frontImagePath == "") {
			rotateButtonFrontal.setVisibility(View.GONE);
		}
		if (activity.backImagePath == "") {
			rotateButtonTrasera.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same pattern as getPaisNames, over queryOrigins, for the origin field's suggestions.
	 */
	private String[] getOrigenNames() {
		String[] result;
		Cursor originsCursor = database.queryOrigins();
		Integer index = 0;
		try {
			if (originsCursor.moveToFirst()) {
				result = new String[originsCursor.getCount()];
				do {
					result[index] = originsCursor.getString(0);
					index++;
				} while(originsCursor.moveToNext());
				return result;
			}
		} catch (NumberFormatException e) {
			Log.i("Mi Vinoteca", "Error al Recuperar las bodegas");
		}
		originsCursor.deactivate();
		result = new String[0];
		return result;
	}
	
	
	/**
	 * Same pattern as getPaisNames, over queryBodegas, for the winery field's suggestions.
	 */
	private String[] getBodegaNames() {
		String[] result;
		Cursor bodegasCursor = database.queryBodegas();
		Integer index = 0;
		try {
			if (bodegasCursor.moveToFirst()) {
				result = new String[bodegasCursor.getCount()];
				do {
					result[index] = bodegasCursor.getString(0);
					index++;
				} while(bodegasCursor.moveToNext());
				return result;
			}
		} catch (NumberFormatException e) {
			Log.i("Mi Vinoteca", "Error al Recuperar las bodegas");
		}
		bodegasCursor.deactivate();
		result = new String[0];
		return result;
	}	
	
	/**
	 * Resets the flag and always returns false.
	 */
	static boolean clearNombrePicked(AltaVinosActivity activity) {
		activity.nombrePicked = false;
		return false;
	}
	
	// Restaura las imágenes desde las copias de seguridad
	static void restoreBackups(AltaVinosActivity activity) {
		// Copies each .bk backup back over the current image path, undoing rotations and rewrites
		// made on this screen; any exception is ignored.
		try {
			if (activity.backupFront != null) {
				File imagen = new File(setimgName(activity.frontImagePath));
				activity.CopiarFicheros(activity.backupFront, imagen);
			}
			if (activity.backupBack != null) {
				File imagen = new File(setimgName(activity.backImagePath));
				activity.CopiarFicheros(activity.backupBack, imagen);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Sets the flag that makes the save step delete the wine's grape links when the selection is
	 * empty; always returns true.
	 */
	static boolean markUvasCleared(AltaVinosActivity activity) {
		activity.uvasCleared = true;
		return true;
	}

    /**
     * Rotates the front image 90 degrees clockwise twice over: the bitmap on the button, and the
     * file on disk, which is decoded, rotated and rewritten as JPEG at quality 90. Each tap adds
     * another 90 degrees, so four taps bring the picture back to its first orientation, but
     * re-encoded four times.
     */
    public void RotarImagenF(View view) {
        Matrix matrix = new Matrix();
        matrix.preRotate(90);
        ImageButton currentButton = (ImageButton)findViewById(R.id.ImageButtonFrontal);

    	// Nothing happens until the button shows a drawable and a front path is set.
    	if (currentButton.getDrawable() != null && frontImagePath != null) {
    		
            Bitmap sourceImage;
            sourceImage = drawableToBitmap(currentButton.getDrawable());

            Bitmap rotatedBitmap = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), matrix, true);

            currentButton.setAdjustViewBounds(true);
            currentButton.setMaxHeight(AltaVinosActivity.this.iMaxSize());
            currentButton.setMaxWidth(AltaVinosActivity.this.iMaxSize());
            currentButton.setImageBitmap(rotatedBitmap);
            
            File imagebk = new File(setimgName(getimgName(frontImagePath)));
        	Bitmap sourceImage2;
            sourceImage2 = readBitmap(Uri.fromFile(imagebk));

            Bitmap rotatedBitmap2 = Bitmap.createBitmap(sourceImage2, 0, 0, sourceImage2.getWidth(), sourceImage2.getHeight(), matrix, true);

            try {
                FileOutputStream out = new FileOutputStream (imagebk);
                rotatedBitmap2.compress (Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("mi vinoteca", "Error imagen:"+e.getMessage().toString());
            }
    	}
    }
    
    /**
     * Rear-image twin of RotarImagenF, working on imageButtonTrasera and backImagePath.
     */
    public void RotarImagenT(View view) {
        Matrix matrix = new Matrix();
        matrix.preRotate(90);
        ImageButton currentButton = (ImageButton)findViewById(R.id.imageButtonTrasera);

    	if (currentButton.getDrawable() != null && backImagePath != null) {
    		
            Bitmap sourceImage;
            sourceImage = drawableToBitmap(currentButton.getDrawable());

            Bitmap rotatedBitmap = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), matrix, true);

            currentButton.setAdjustViewBounds(true);
            currentButton.setMaxHeight(AltaVinosActivity.this.iMaxSize());
            currentButton.setMaxWidth(AltaVinosActivity.this.iMaxSize());
            currentButton.setImageBitmap(rotatedBitmap);
            
            File imagebk = new File(setimgName(getimgName(backImagePath)));
        	Bitmap sourceImage2;
            sourceImage2 = readBitmap(Uri.fromFile(imagebk));

            Bitmap rotatedBitmap2 = Bitmap.createBitmap(sourceImage2, 0, 0, sourceImage2.getWidth(), sourceImage2.getHeight(), matrix, true);

            try {
                FileOutputStream out = new FileOutputStream (imagebk);
                rotatedBitmap2.compress (Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("mi vinoteca", "Error imagen:"+e.getMessage().toString());
            }
    	}
    }


    /**
     * Handles results from the barcode scanner, camera and gallery. IntentIntegrator returns a
     * result only for its own request code; other codes go through the switch: 4 reads a
     * SCAN_RESULT extra, 131 and 133 handle camera output for the front and rear, 132 and 134
     * handle gallery picks for the front and rear. Each case swallows its own exceptions.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        Uri imageUri = null;
        int imageRotation = 0;
        ImageButton buttonFrontal = (ImageButton)findViewById(R.id.ImageButtonFrontal);
        ImageButton buttonTrasera = (ImageButton)findViewById(R.id.imageButtonTrasera);
        ImageButton rotateButtonFrontal = (ImageButton)findViewById(R.id.rotatefront);
        ImageButton rotateButtonTrasera = (ImageButton)findViewById(R.id.rotaterear);
        
        if (resultCode != RESULT_CANCELED) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                // handle scan result
            	String result = scanResult.getContents();
            	barcodeField.setText(result);
            	// The result code is changed to RESULT_CANCELED, so the superclass call at the end
            	// receives a scan result as cancelled.
            	resultCode = RESULT_CANCELED;
            }
            else {
	        
            	switch (requestCode) {
            	case 4:
            		try {
            			if ((resultCode == RESULT_OK) ) {
            				String result = data.getStringExtra("SCAN_RESULT");
            				data.getStringExtra("SCAN_RESULT_FORMAT");
            				barcodeField.setText(result);
            			}
            		} catch(Exception e){
		            }
            		break;
		        
            	case 131:
		            try {
		                if (resultCode == RESULT_OK) {    
		                    if (cameraFrontUri != null) {
		            	    	// The captured image is read into bitmapTemp, copied into
		            	    	// MiVinoteca/Images, and the copy is then overwritten with
		            	    	// bitmapTemp as JPEG at quality 80, so the stored file is always
		            	    	// re-encoded.
		            	    	bitmapTemp = readBitmap(cameraFrontUri);
		                        getFileNameByUri(cameraFrontUri);
		                        Uri oPath = copyImageToFolder (cameraFrontUri, "f");
		                        //seteamos las imagenes con ruta en memoria
		                        frontImagePath = getimgName (getFileNameByUri(oPath));
		                        File imgcopy = new File(setimgName(frontImagePath)); 
		        		        FileOutputStream out; 
		        				try {
		        					out = new FileOutputStream (imgcopy);
			        			    bitmapTemp.compress (Bitmap.CompressFormat.JPEG, 80, out);
		        			        out.flush();
		        					out.close();
		        				} catch (Exception e) {
		        					e.printStackTrace();
		        			        Log.i("mi vinoteca", "Error imagen:"+e.getMessage().toString());
		        				}

		        		        Bitmap newPhoto = createScaledBitmapKeepingAspectRatio(bitmapTemp, AltaVinosActivity.this.iMaxSize());
		                        
		                        buttonFrontal.setAdjustViewBounds(true);
		                        buttonFrontal.setMaxHeight(AltaVinosActivity.this.iMaxSize());
		                        buttonFrontal.setMaxWidth(AltaVinosActivity.this.iMaxSize());
		                        buttonFrontal.setImageBitmap(newPhoto);
		                        rotateButtonFrontal.setVisibility(View.VISIBLE);
		                    } else {
		                        // With no camera Uri, a result Intent without extras falls back to
		                        // its data Uri as a drawable path; when extras are present nothing
		                        // is shown.
		                        Bundle extras = data.getExtras();
		                        if (extras == null) {
		                            Toast.makeText(getApplicationContext(), "No extras to retrieve!", Toast.LENGTH_SHORT).show();
		                            imageUri = data.getData();
		                            buttonFrontal.setImageDrawable(new BitmapDrawable(getResources (), imageUri.getPath()));
		                        }
		                    }
		                }
		            } catch(Exception e){
		            }
		            break;
		        
				case 132:
		            try {
		                if (resultCode == RESULT_OK) {
		                    if (data != null) {
		                        // The gallery Uri is resolved to a file path through the "_data"
		                        // column, and the extension is everything from the last dot on.
		                        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
		                        if (cursor != null) {
		                            cursor.moveToFirst();

		                            int idx = cursor.getColumnIndex("_data");
		                            String fileSrc = cursor.getString(idx);
		                            cursor.close();
		                            File archivo = new File(fileSrc);
		                            String pathabsoluto = archivo.getAbsolutePath();
		                            String extension = pathabsoluto.substring(pathabsoluto.lastIndexOf("."));
		                            imageUri = Uri.fromFile(archivo);


		                            if (extension != null) {
		                                // contains is used on the lowercased extension, so ".JPG",
		                                // ".jpeg", ".png" and ".gif" all count as images; anything
		                                // else is only set on the button from the data Uri's path.
		                                if (extension.toLowerCase().contains("jpg") || extension.toLowerCase().contains("png") || extension.toLowerCase().contains("gif") || extension.toLowerCase().contains("jpeg")) {
		                                    //copy
		                                    if (prefs.contains("CARPETA_FOTOS")) {
		                                        // The copy into the app folder happens only when
		                                        // CARPETA_FOTOS holds a non-empty value; otherwise
		                                        // imageUri keeps pointing at the gallery file.
		                                        String copiarImagenes = prefs.getString("CARPETA_FOTOS", "");
		                                        if (!copiarImagenes.equals("")) {
		                                            Uri oPath = copyImageToFolder (imageUri, "f");
		                                            imageUri = oPath; // fin copy
		                                        }
		                                    }
		                                    
		                                    // EXIF orientation is read from the gallery file's
		                                    // path, not from the copy, and the decoded bitmap is
		                                    // turned by that angle before it is written.
		                                    imageRotation = exifRotation(pathabsoluto);
		                                    Bitmap bitmap = readBitmap(imageUri);
		                                    Matrix matrix = new Matrix();
		    	                            matrix.preRotate(imageRotation);
		    	                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		                                    
		                                    //seteamos las imagenes con ruta en memoria
		                                    frontImagePath = getimgName (getFileNameByUri(imageUri));
		                                    File imgcopy = new File(setimgName(frontImagePath));
		                                    // Without a copy, Images may not exist yet
		                                    imgcopy.getParentFile().mkdirs();
		                                    FileOutputStream out;
		                                    try {
		                                        out = new FileOutputStream (imgcopy);
		    	        			    	   // The rotated bitmap is written at JPEG quality 90
		    	        			    	   // to the path derived from frontImagePath, so the
		    	        			    	   // stored file is already upright and later loads
		    	        			    	   // need no EXIF step.
		    	        			    	   rotatedBitmap.compress (Bitmap.CompressFormat.JPEG, 90, out);
		                                        out.flush();
		                                        out.close();
		                                    } catch (Exception e) {
		                                        e.printStackTrace();
		                                        Log.i("mi vinoteca", "Error imagen:"+e.getMessage().toString());
		                                    }


		                                	Bitmap newPhoto = createScaledBitmapKeepingAspectRatio(rotatedBitmap, AltaVinosActivity.this.iMaxSize());
		                                    // Both full-size bitmaps are recycled only after the
		                                    // scaled copy has been made for the button, unless the
		                                    // button shows the unrotated bitmap itself.
		                                    if (newPhoto != rotatedBitmap) {
		                                        rotatedBitmap.recycle();
		                                        bitmap.recycle();
		                                    }
		                                    
		                                    buttonFrontal.setAdjustViewBounds(true);
		                                    buttonFrontal.setMaxHeight(AltaVinosActivity.this.iMaxSize());
		                                    buttonFrontal.setMaxWidth(AltaVinosActivity.this.iMaxSize());
		                                    buttonFrontal.setImageBitmap(newPhoto);
		                                    
		                                    rotateButtonFrontal.setVisibility(View.VISIBLE);
		                                } else {
		                                    buttonFrontal.setImageDrawable(new BitmapDrawable(getResources (), data.getData().getPath()));
		                                }
		                            } else {
		                                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
		                            }
		                        }
		                    }
		                }
		            } catch(Exception e) {
		            }

		            break;
		        
				case 133:
		            try {
		                if (resultCode == RESULT_OK) {
		                    if (cameraBackUri != null) {
		            	    	// Same steps as case 131 for the rear image, with copy suffix "t"
		            	    	// and backImagePath.
		            	    	bitmapTemp = readBitmap(cameraBackUri);
		                        getFileNameByUri(cameraBackUri);
		                        Uri oPath = copyImageToFolder (cameraBackUri, "t");
		                        //seteamos las imagenes con ruta en memoria
		                        backImagePath = getimgName (getFileNameByUri(oPath));
		                        File imgcopy = new File(setimgName(backImagePath)); 
		        		        FileOutputStream out; 
		        				try {
		        					out = new FileOutputStream (imgcopy);
			        			    bitmapTemp.compress (Bitmap.CompressFormat.JPEG, 80, out);
		        			        out.flush();
		        					out.close();
		        				} catch (Exception e) {
		        					e.printStackTrace();
		        			        Log.i("mi vinoteca", "Error imagen:"+e.getMessage().toString());
		        				}

		        		        Bitmap newPhoto = createScaledBitmapKeepingAspectRatio(bitmapTemp, AltaVinosActivity.this.iMaxSize());
		                        
		                        buttonTrasera.setAdjustViewBounds(true);
		                        buttonTrasera.setMaxHeight(AltaVinosActivity.this.iMaxSize());
		                        buttonTrasera.setMaxWidth(AltaVinosActivity.this.iMaxSize());
		                        buttonTrasera.setImageBitmap(newPhoto);
		                        rotateButtonTrasera.setVisibility(View.VISIBLE);
		                    } else {
		                        Bundle extras = data.getExtras();
		                        if (extras == null) {
		                            Toast.makeText(getApplicationContext(), "No extras to retrieve!", Toast.LENGTH_SHORT).show();
		                            imageUri = data.getData();
		                            buttonTrasera.setImageDrawable(new BitmapDrawable(getResources (), imageUri.getPath()));
		                        }
		                    }
		                }
		            } catch(Exception e){
		            }
		            break;
		        
				case 134:
		            try {
		                if (resultCode == RESULT_OK) {
		                    if (data != null) {
		                        // Same steps as case 132 for the rear image, with copy suffix "t",
		                        // backImagePath and the rear buttons.
		                        Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
		                        if (cursor != null) {
		                            cursor.moveToFirst();

		                            int idx = cursor.getColumnIndex("_data");
		                            String fileSrc = cursor.getString(idx);
		                            cursor.close();
		                            File archivo = new File(fileSrc);
		                            String pathabsoluto = archivo.getAbsolutePath();
		                            String extension = pathabsoluto.substring(pathabsoluto.lastIndexOf("."));
		                            imageUri = Uri.fromFile(archivo);


		                            if (extension != null) {
		                                if (extension.toLowerCase().contains("jpg") || extension.toLowerCase().contains("png") || extension.toLowerCase().contains("gif") || extension.toLowerCase().contains("jpeg")) {
		                                    //copy
		                                    if (prefs.contains("CARPETA_FOTOS")) {
		                                        String copiarImagenes = prefs.getString("CARPETA_FOTOS", "");
		                                        if (!copiarImagenes.equals("")) {
		                                            Uri oPath = copyImageToFolder (imageUri, "t");
		                                            imageUri = oPath; // fin copy
		                                        }
		                                    }
		                                    
		                                    imageRotation = exifRotation(pathabsoluto);
		                                    Bitmap bitmap = readBitmap(imageUri);
		                                    Matrix matrix = new Matrix();
		    	                            matrix.preRotate(imageRotation);
		    	                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		                                    
		                                    //seteamos las imagenes con ruta en memoria
		                                    backImagePath = getimgName (getFileNameByUri(imageUri));
		                                    File imgcopy = new File(setimgName(backImagePath));
		                                    // Without a copy, Images may not exist yet
		                                    imgcopy.getParentFile().mkdirs();
		                                    FileOutputStream out;
		                                    try {
		                                        out = new FileOutputStream (imgcopy);
		    	        			    	   rotatedBitmap.compress (Bitmap.CompressFormat.JPEG, 90, out);
		                                        out.flush();
		                                        out.close();
		                                    } catch (Exception e) {
		                                        e.printStackTrace();
		                                        Log.i("mi vinoteca", "Error imagen:"+e.getMessage().toString());
		                                    }

		                                	Bitmap newPhoto = createScaledBitmapKeepingAspectRatio(rotatedBitmap, AltaVinosActivity.this.iMaxSize());
		                                    // As in case 132, the full-size bitmaps are kept when
		                                    // the button is showing the rotated bitmap itself.
		                                    if (newPhoto != rotatedBitmap) {
		                                        rotatedBitmap.recycle();
		                                        bitmap.recycle();
		                                    }
		                                    
		                                    buttonTrasera.setAdjustViewBounds(true);
		                                    buttonTrasera.setMaxHeight(AltaVinosActivity.this.iMaxSize());
		                                    buttonTrasera.setMaxWidth(AltaVinosActivity.this.iMaxSize());
		                                    buttonTrasera.setImageBitmap(newPhoto);
		                                    
		                                    rotateButtonTrasera.setVisibility(View.VISIBLE);
		                                } else {
		                                    buttonTrasera.setImageDrawable(new BitmapDrawable(getResources (), data.getData().getPath()));
		                                }
		                            } else {
		                                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
		                            }
		                        }
		                    }
		                }
		            } catch(Exception e) {
		            }

		            break;
            	}
            }
        }
        // The superclass is called for every result, including the handled ones.
        super.onActivityResult(requestCode,resultCode,data);
    }



    /**
     * With a name typed, a dialog asks before leaving. With an empty name, a row inserted during
     * this session is deleted along with its images in the app folder, and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (!nombreField.getText().toString().trim().equals("")) {
            AlertDialog.Builder exitConfirmer = new AlertDialog.Builder(AltaVinosActivity.this);
            exitConfirmer.setMessage(R.string.salir_sin_guardar_msg)
                    .setPositiveButton(android.R.string.ok, new AltaVinosDiscardListener(AltaVinosActivity.this, AltaVinosActivity.this))
                    .setNegativeButton(android.R.string.cancel, new AltaVinosDeleteDialogListener(AltaVinosActivity.this))
                    .create();
            exitConfirmer.show();
        } else {
            if (vinoId != -1 && originalId == -1) {
                database.deleteWine(vinoId);
                deleteCachedImages();
            }
            this.finish();
        }

    }

	/**
	 * Order matters: the static grape lists are cleared before anything reads them, and the
	 * database is opened before initViews, because its adapters query it. vinoId comes from the
	 * saved state, but an "_id" extra overrides it.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		setContentView (R.layout.alta);

        Button buttonSave = (Button) findViewById(R.id.buttonGuardar);
        RelativeLayout layoutTitulo = (RelativeLayout) findViewById(R.id.barratitulo);
        ImageView logoiVinoteca = (ImageView) findViewById(R.id.imageView1);

        layoutTitulo.setVisibility(View.GONE);
        buttonSave.setVisibility(View.GONE);
        logoiVinoteca.setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
        uvasSeleccionadas.clear();
        uvasOriginales.clear();

        /*Opciones de tipo de vino..*/
		clasificacionNames = getResources().getStringArray (R.array.clasificacion_vinos);
		// The type extra defaults to 1; 2 gives the rosé background, 3 (tipoBlanco) the white one,
		// and any other value keeps the layout's own background.
		int tipoVinoInt = getIntent().getIntExtra("com.eltelio.regvinos.tipo", 1);
        LinearLayout fondo = (LinearLayout) findViewById(R.id.fondoAlta);
        switch (tipoVinoInt) {
        case 2:
        	fondo.setBackgroundResource(R.color.rosado);
        	break;
        case tipoBlanco:
        	fondo.setBackgroundResource(R.color.blanco);
        	break;
        default:
        	break;
        }
        
		database = new VinoDatabase (AltaVinosActivity.this);
		database.open();
		
		this.initViews();
		vinoId = null;
        Bundle extras = getIntent().getExtras();
        vinoId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
        if(extras.containsKey("_id")) {
        	vinoId = extras.getLong("_id");
        }
        // Only an existing wine gets backups. showVinoData has to run first, because it sets the
        // image paths the backups are made from.
        if (vinoId != null) {
        	this.showVinoData();
	        String ext ="";
	        ext = Environment.getExternalStorageDirectory().toString();
        	try {
	        	// Copias de seguridad de las imágenes guardadas en la carpeta de la aplicación
	    		if (frontImagePath != null) {
	    			File imagebk = new File(setimgName(frontImagePath));
	    			if ((imagebk.getAbsolutePath().contains("/MiVinoteca"))) {
	    		        // The backup name is the image's file name plus ".bk", always placed in
	    		        // MiVinoteca/Images; an existing backup is replaced, so it holds the image
	    		        // as it was when the screen opened.
	    		        backupFront = new File(ext + "/MiVinoteca/Images", imagebk.getName() + ".bk");
		    			File imgcopy = new File(setimgName(frontImagePath)); 
	    		        if (!backupFront.exists())
	    		        	backupFront.createNewFile();
	    		        else {
	    		        	backupFront.delete();
	    		        	backupFront.createNewFile();
	    		        }
	    		        CopiarFicheros (imgcopy, backupFront);
	    			}
	    		}
	    		if (backImagePath != null) {
	    			File imagebk = new File(setimgName(backImagePath));
	    			if ((imagebk.getAbsolutePath().contains("/MiVinoteca"))) {
	    		        backupBack = new File(ext + "/MiVinoteca/Images", imagebk.getName() + ".bk");
		    			File imgcopy = new File(setimgName(backImagePath)); 
	    		        if (!backupBack.exists())
	    		        	backupBack.createNewFile();
	    		        else {
	    		        	backupBack.delete();
	    		        	backupBack.createNewFile();
	    		        }
	    		        CopiarFicheros (imgcopy, backupBack);
	    			}
	    		}
	        } catch (IOException e) {
				e.printStackTrace();
			}

        }
        else {
			// No id means a new wine; -1 is then copied into originalId as well.
			vinoId = (long) -1;
        }
        originalId = vinoId;
	    prefs = getSharedPreferences("MVinotecaPrefs", MODE_PRIVATE);
	    compartirCheckBox = (CheckBox)findViewById(R.id.checkBoxCompartir);
	    // The share box follows the COMPARTIR preference only when it is set: "SI" checks it, any
	    // other value unchecks it, and a missing key leaves the layout's default.
	    if(prefs.contains("COMPARTIR")) {
	        if (prefs.getString("COMPARTIR", "").equals("SI")) {
	        	compartirCheckBox.setChecked (true);
	        } else {
	        	compartirCheckBox.setChecked (false);
	        }
	    }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
    /**
     * Only id 0 is built here: the grape picker dialog with its save, add, new and cancel buttons.
     * Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch(id) {
            case 0:
				uvaDialog = new Dialog(AltaVinosActivity.this);
			
				WindowManager.LayoutParams lp = uvaDialog.getWindow().getAttributes();
				// Dim amount 0 with FLAG_BLUR_BEHIND leaves the form behind the dialog undimmed.
				lp.dimAmount = 0.0f;
				uvaDialog.getWindow().setAttributes(lp);
				uvaDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			
				uvaDialog.setContentView(R.layout.tipouva);
				uvaDialog.setTitle(R.string.dialoguvas);
				uvaDialog.setOnCancelListener(new AltaVinosCancelListener(this));
				
				Button guardarUvas = (Button)uvaDialog.findViewById(R.id.bGuardarUvas);
				guardarUvas.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_save));
				Button nuevaUva = (Button)uvaDialog.findViewById(R.id.bAddUva);
				nuevaUva.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_add_uva));
				Button modificarUva = (Button)uvaDialog.findViewById(R.id.bNewUva);
				modificarUva.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_new));
				Button cancelarUva = (Button)uvaDialog.findViewById(R.id.bCancelUva);
				cancelarUva.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_cancel));

				nuevaUva.setOnClickListener(new AltaVinosShowUvaListener(AltaVinosActivity.this));
				modificarUva.setOnClickListener(new AltaVinosAddUvaListener(AltaVinosActivity.this));
				cancelarUva.setOnClickListener(new AltaVinosCancelUvaListener(AltaVinosActivity.this));
				guardarUvas.setOnClickListener(new AltaVinosAcceptListener(AltaVinosActivity.this));
				return uvaDialog;
        }
        return dialog;
    }
    
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.listmenuedit, menu);

		return true;
	}

	/**
	 * Toggles both image buttons together, using the front button's visibility to decide, and
	 * swaps the arrow drawable to match.
	 */
	public void onDesplegar (View view) {
		ImageButton frontImageButton = (ImageButton)findViewById(R.id.ImageButtonFrontal);
		ImageButton rearImageButton = (ImageButton)findViewById(R.id.imageButtonTrasera);
		Button deployButton = (Button)findViewById(R.id.bDesplegable);
		if (frontImageButton.getVisibility() == View.GONE) {
			frontImageButton.setVisibility(View.VISIBLE);
			rearImageButton.setVisibility(View.VISIBLE);
			deployButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrows_up));
		} else {
			frontImageButton.setVisibility(View.GONE);
			rearImageButton.setVisibility(View.GONE);
			deployButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrows_down));
		}
	}
    
	/**
	 * The database opened in onCreate is closed here, so nothing may use it after destruction.
	 */
	@Override 
	protected void onDestroy() {
        database.close();
		super.onDestroy();
	}	
    
    public void onImgFrontal (View view) {
    	showImageSourceDialog(true);
    }

    public void onImgTrasera (View view) {
    	showImageSourceDialog(false);
    }

	/**
	 * The home item works like the back key, except that with an empty name it opens
	 * MiVinotecaActivity with FLAG_ACTIVITY_CLEAR_TOP instead of finishing; only the row inserted
	 * this session is deleted, not its images.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean itemResult = false;

		switch (item.getItemId()) {
			case android.R.id. home:
                if (!nombreField.getText().toString().trim().equals("")) {
                    AlertDialog.Builder exitConfirmer = new AlertDialog.Builder(AltaVinosActivity.this);
                    exitConfirmer.setMessage(R.string.salir_sin_guardar_msg)
                            .setPositiveButton(android.R.string.ok, new AltaVinosExitDialogListener(this, AltaVinosActivity.this ))
                            .setNegativeButton(android.R.string.cancel, new AltaVinosDeleteConfirmListener(AltaVinosActivity.this))
                            .create();
                    exitConfirmer.show();
                    itemResult = true;
                } else {
                    if (vinoId != -1 && originalId == -1) database.deleteWine(vinoId); //borra lo insertado...
                    Intent listActivityIntent = new Intent(this, MiVinotecaActivity.class);
                    listActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity (listActivityIntent);
                    itemResult = true;
                }
                break;
			case R.id.cmdGuardar:
				try {
					// An empty name is never saved: a row created this session is deleted, a toast
					// is shown and the screen stays open.
					if (nombreField.getText().toString().trim().equals("")) {
                        if (vinoId != -1 && originalId == -1) database.deleteWine(vinoId);
                        Toast.makeText(getApplicationContext(), R.string.vino_sin_nombre, Toast.LENGTH_SHORT).show();
				    } else {
				        try {
				        	String idioma = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
						    Calendar today = Calendar.getInstance();
						    SimpleDateFormat sdfDia = new SimpleDateFormat("dd-MM-yyyy");

						    puntuacion = ratingBar.getRating();
						    // A blank price or alcohol counts as 0.0; text Float.valueOf cannot
						    // parse throws NumberFormatException, which is logged further down and
						    // leaves the screen open without finishing.
						    precio = Float.valueOf((precioField.getText().toString().equals("")) ? "0.0" : precioField.getText().toString());
						    cantidadTexto = cantidadField.getText().toString();
						    graduacion = Float.valueOf ((alcoholField.getText().toString().equals(""))? "0.0" : alcoholField.getText().toString());
						    notas = notasCataField.getText().toString();
						    try {
						    	// A year that is not a whole number is replaced by the current
						    	// year instead of stopping the save.
						    	anyo = Integer.valueOf (anioField.getText().toString());
						    } catch (NumberFormatException e) {
						    	anyo = calendar.get(Calendar.YEAR);
						    }
						    tipoVinoSeleccionado = tipoVinoSpinner.getSelectedItem().toString();
						    codigoBarras = barcodeField.getText().toString();
						    String listUvas = uvasField.getText().toString();

						    String fecha = "";
						    Calendar calendarblob = Calendar.getInstance();
						    SimpleDateFormat myDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
						    // fecha starts as today's date ("dd-MM-yyyy"); in the update path it
						    // is replaced with the stored date from getAddedDate, and it is then
						    // sent with the shared wine.
						    fecha = sdfDia.format(today.getTime()).toString();
                            findViewById(R.id.puntuacion);
					        // nombre, bodega, tipo, dorigen and pais are passed from the fields,
					        // not read from the text boxes here, so they hold whatever was last
					        // stored in them.
					        if (vinoId >= 0) {
					        	database.updateWine(vinoId, tipoVinoSeleccionado, puntuacion, nombre, bodega, anyo, tipo, "", precio, graduacion, dorigen, notas, pais, idioma, myDate.format(calendarblob.getTime()).toString(),cantidadTexto);
					        	fecha = database.getAddedDate (vinoId);
					        	// A non-empty selection replaces every grape link of the wine. An
					        	// empty selection deletes the links only when uvasCleared was set,
					        	// so a wine whose grapes were never opened keeps its links.
					        	if (uvasSeleccionadas.size() > 0) {
					        		database.deleteGrapeLinks (vinoId);
						        	for (int i=0;i<uvasSeleccionadas.size();i++) {
						        		GrapeEntry uvaAux= uvasSeleccionadas.get(i);
					                    database.addGrapeLink(vinoId, uvaAux.getId(), uvaAux.getPercentage());
						        	}
					            } else {
					            	if (uvasSeleccionadas.size() == 0 && uvasCleared) {
					            		database.deleteGrapeLinks (vinoId);
                                    }
					            }
	                            // Images are renamed before their paths are stored; the backups
	                            // are deleted only when updatePhotos returns a value that is not
	                            // negative, otherwise they stay for a later restore.
	                            if (this.frontImagePath != null || this.backImagePath != null) {
	                               	renameImages (vinoId);
	                                Long temp = null;
	                                temp = (database.updatePhotos(vinoId, getimgName(frontImagePath), getimgName(backImagePath)));
	                                if (temp < 0) {
	                                	Log.i("Mi Vinoteca", "Error al grabar las fotos");
	                                } else {
		    					    	deleteBackups();
	                                }
	                            }
	                       		// Metadata is replaced as a whole: a delete that returns 0 or more
	                       		// is followed by a fresh insert with the current barcode, bottle
	                       		// size and private notes.
	                       		if (database.deleteMetadata(vinoId) >= 0) {
	                           		database.addMetadata(vinoId, barcodeField.getText().toString().trim(), capacidadSpinner.getSelectedItem().toString(), notasPrivadasField.getText().toString().trim());
	                       		}
					        } else {
						    	Boolean actualizarVinoLocal = false;
					        	long temp;
					        	// insertWine returns the new id, or a negative value; only a
					        	// non-negative value replaces vinoId, and grape links and photos
					        	// are saved only after that.
					        	temp = database.insertWine(tipoVinoSeleccionado, puntuacion, nombre, bodega, anyo, tipo, "", precio, graduacion, dorigen, notas, pais, sdfDia.format(today.getTime()).toString(), idioma, myDate.format(calendarblob.getTime()).toString(),cantidadTexto, actualizarVinoLocal);
						        if (temp >= 0) vinoId = temp;
				                if (vinoId >= 0) {
				                    for (int idx = 0; idx < uvasSeleccionadas.size(); idx++) {
				                        database.addGrapeLink(vinoId, uvasSeleccionadas.get(idx).getId(), uvasSeleccionadas.get(idx).getPercentage());
				                    }
	                            	if (this.frontImagePath != null || this.backImagePath != null) {
	                            		renameImages (vinoId);
	                            		temp = database.savePhotos(vinoId, frontImagePath, backImagePath);
	                                    if (temp < 0) {
	                                    	Log.i("Mi Vinoteca", "Error al grabar las fotos");
	                                    }
	                            	}				                
				                }
					        	database.addMetadata(vinoId, barcodeField.getText().toString().trim(), capacidadSpinner.getSelectedItem().toString(), notasPrivadasField.getText().toString().trim());
					        }
					        // The wine is sent only when sharing is ticked, NetworkChecker allows
					        // data use and the database holds a user id; JSONParserVino is built
					        // from the Vino before send is called.
					        if (compartirCheckBox.isChecked()) {
					            AppHelper helper = new AppHelper();
					            //preguntar si tengo acceso a datos!
					            if (new NetworkChecker(helper, prefs, AltaVinosActivity.this).isDataAllowed()) {
					                //compartir
					                String userId = database.getUserId();
					                if (userId != null) {
						                Vino vino = new Vino(vinoId, userId, nombre, tipoVinoSeleccionado, puntuacion, bodega, anyo, tipo, listUvas, precio, graduacion, dorigen, pais, notas, fecha, idioma, frontImagePath, backImagePath, null, database.getCompartido (vinoId), codigoBarras, 0);
					                    new JSONParserVino(vino);
					                    JSONParserVino.send(AltaVinosActivity.this);
					                }
					            }
					        }
							// The screen finishes and the list activity is opened with
							// FLAG_ACTIVITY_CLEAR_TOP in both the insert and the update paths.
							this.finish();
							Intent listvinosCal = new Intent(this, MiVinotecaActivity.class);
							listvinosCal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        startActivity (listvinosCal);
				        } catch (NumberFormatException e)
				        {
				        	Log.i("Mi Vinoteca", "Error al Grabar");
				        }
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
                itemResult = true;
				break;
		default:
			itemResult = super.onOptionsItemSelected(item);
		}
		return itemResult;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void onPorcentajeClick (View view) {
	}


	/**
	 * Runs every time the grape dialog is shown: bindingRows is raised and the list is reloaded
	 * through loadUvaList, which keeps picks already made this session.
	 */
	@Override
	protected void onPrepareDialog (int id, Dialog dialog) {
		super.onPrepareDialog (id, dialog);
		
		switch (id) {
			case 0: {
				this.bindingRows = true;
				ListView listaUVAS = (ListView) dialog.findViewById(R.id.listaUVAS);
				this.loadUvaList(listaUVAS);
				dialog.setOnDismissListener(new AltaVinosDismissListener(AltaVinosActivity.this));
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
