/*
 * Gives the app's screens, as subclasses of this activity, a shared set of helpers. The helpers
 * store settings in one private preferences file, build image paths and names, decode, scale and
 * save bitmaps, and copy streams and files. Other helpers read a wine and its grapes from
 * VinoDatabase to duplicate the record or to build share text. Each database helper opens its own
 * VinoDatabase and closes it before returning. Callers of the share-text methods pass in a cursor
 * already positioned on the wine row.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eltelio.sqlite.VinoDatabase;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BaseVinosActivity extends AppCompatActivity  {
	/**
	 * Log tag used by the Log.e calls in ObtenerImgPath and saveImg.
	 */
	public final String DEBUG_TAG = "Mi Vinoteca";
	/**
	 * Name of the private SharedPreferences file that every preference helper here opens.
	 */
	public final static String MVINOTECA_PREFERENCES = "MVinotecaPrefs";
	/**
	 * Key whose default value, MVINOTECA_FOLDER, is written by CargarPref.
	 */
	public final static String MVINOTECA_SFOLDER = "CARPETA_FOTOS";
	public final static String MVINOTECA_SUBFOLDER = "/Images";
	/**
	 * Key defaulted to the string "SI" by CargarPref.
	 */
	public final static String MVINOTECA_COMPARTIR = "COMPARTIR";
	public final static String MVINOTECA_ID_USUARIO = "ID_USUARIO";
	public final static String MVINOTECA_SERVER_IMAGES_PATH = "http://vinoteca.example/webservices/MiVinotecaImages/";
	/**
	 * Folder under external storage used by setimgName, and the default stored under
	 * MVINOTECA_SFOLDER.
	 */
	public final static String MVINOTECA_FOLDER = "/MiVinoteca";
	public final static String MVINOTECA_MOSTRARCHANGELOG = "CHANGELOG";
	public final static String MVINOTECA_WIFIONLY = "WIFIONLY";
	/**
	 * This key and MVINOTECA_SHARED_KEY_SORT are written together by setKeySortShared;
	 * MVINOTECA_SORT and MVINOTECA_KEY_SORT are the pair written by setKeySort.
	 */
	public final static String MVINOTECA_SHARED_SORT = "SHARED_TIPO_SORT";
	public final static String KEY_NUM_VISITAS = "NUM_VISITAS";
	public final static String MVINOTECA_SHARED_KEY_SORT = "SHARED_KEY_SORT";
	/**
	 * Counter key cycled by setNumVisualizaciones.
	 */
	public final static String KEY_NUM_VISUALIZACIONES = "NUM_VISUALIZACIONES";
	public final static String KEY_VALORACION_USUARIO = "USU_VALORACION";
	public final static String MVINOTECA_SORT = "TIPO_SORT";
	public final static String MVINOTECA_KEY_SORT = "KEY_SORT";
	/**
	 * Divisor used by iMaxSize() and the starting inSampleSize in readBitmap.
	 */
	public final Integer IMAGEN_SIZE = 4;
	/**
	 * Divisor used by iMaxSize(Context), giving smaller sizes than IMAGEN_SIZE.
	 */
	public final Integer IMAGEN_SIZE_LIST = 5;
	public final Integer MIN_ANYO = 1900;


	public void performCompletion()
	{
		// No implementación
	}

/* 
  Cargamos valores por defecto de preferencias
   */
	public void CargarPref () {
		SharedPreferences preferences =  getSharedPreferences(MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Only keys that are absent get a default, so values the user already saved survive
		// repeated calls.
		if (!preferences.contains(MVINOTECA_SFOLDER)) {
			editor.putString(MVINOTECA_SFOLDER,MVINOTECA_FOLDER);
		}
		if (!preferences.contains(MVINOTECA_COMPARTIR)) {
			editor.putString(MVINOTECA_COMPARTIR,"SI");
		}
		
		// commit writes synchronously and runs even when neither default was needed.
		editor.commit();
		
	}

	/* Grabar mostrar Changelog */
	public void GrabarMostrarChangelog(boolean bChangelog)
	{
		SharedPreferences preferences =  getSharedPreferences(MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		// The flag is stored as the strings "SI" or "NO", and bMostrarChangelog reads it back by
		// string comparison.
		if (bChangelog) {
			editor.putString(MVINOTECA_MOSTRARCHANGELOG,"SI");
		} else {
			editor.putString(MVINOTECA_MOSTRARCHANGELOG,"NO");
		}
		editor.commit();
	}
	
	/* ¿ Mostraremos el changelog? */
	public boolean bMostrarChangelog() {
		SharedPreferences preferences =  getSharedPreferences(MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);

		// Returns true unless the stored value is exactly "NO", so a missing key or any other
		// string shows the changelog.
		if (!preferences.contains(MVINOTECA_MOSTRARCHANGELOG) || !preferences.getString(MVINOTECA_MOSTRARCHANGELOG, "").equals("NO")) {
			return true;
		} else {
			return false;
		}	
	}
	/* Return the image name prefixed with _P_, keeping the folder if it is a DB image */
	
	public String ObtenerImgPath(String img){

		// The match is case-sensitive. Example: "a/mivinotecaimages/x.jpg" becomes
		// "a/mivinotecaimages/_P_x.jpg"; "x.jpg" becomes "_P_x.jpg", and any other path gets the
		// prefix in front of the whole string. A null img throws a NullPointerException here.
		if (img.contains("mivinotecaimages")){
		    Log.e(DEBUG_TAG,"path" + img);
			img = img.substring(0,img.lastIndexOf("/")) + "/_P_" + img.substring(img.lastIndexOf("/")+1,img.length());
			Log.e(DEBUG_TAG,"path2" + img);
		}else{
			img = "_P_" + img;
		}		
		return img;
	}
	
	/* Set key sort */
	public void setKeySort (int sort,String value){
		SharedPreferences preferences =  getSharedPreferences(MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		String sKey = "";
		// The sort index is offset by 2: sort 2 maps to puntuacion, 3 to nombre, and so on up to 8
		// for aux2. Anything else, including 0 and 1, falls back to puntuacion, and value is
		// stored unchanged beside the chosen column name.
		switch (sort-2){
		case 0:
			sKey = "puntuacion";
			break;
		case 1:
			sKey = "nombre";
			break;
		case 2:
			sKey = "bodega";
			break;
		case 3:
			sKey = "anyo";
			break;
		case 4:
			sKey = "falta";
			break;
		case 5:
			sKey = "dorigen";
			break;
		case 6:
			sKey = "aux2";
			break;
		default:
			sKey = "puntuacion";
			break;
		}
		editor.putString(MVINOTECA_SORT, value);
		editor.putString(MVINOTECA_KEY_SORT, sKey);
		editor.commit();

	}
	
	/* Set key sort de los vinos compartidos */
	public void setKeySortShared (int sort,String value){
		SharedPreferences preferences =  getSharedPreferences(MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		String sKey = "";
		// Same offset as setKeySort but with its own column list: sort 2 maps to puntuacion and 6
		// to NUM_VISITAS. Any other value falls back to nombre.
		switch (sort-2){
		case 0:
			sKey = "puntuacion";
			break;
		case 1:
			sKey = "nombre";
			break;
		case 2:
			sKey = "anyo";
			break;
		case 3:
			sKey = "falta";
			break;
		case 4:
			sKey = "NUM_VISITAS";
			break;
		default:
			sKey = "nombre";
			break;
		}
		editor.putString(MVINOTECA_SHARED_SORT, value);
		editor.putString(MVINOTECA_SHARED_KEY_SORT, sKey);
		editor.commit();

	}
	
	public void setNumVisualizaciones()
	{
		SharedPreferences preferences =  getSharedPreferences(MVINOTECA_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The counter cycles through 0 to 10: a stored 0 becomes 1, a stored 9 becomes 10, and a
		// stored 10 wraps back to 0.
		int num_visualizaciones = preferences.getInt(KEY_NUM_VISUALIZACIONES, 0);
		if (num_visualizaciones < 10)
			editor.putInt(KEY_NUM_VISUALIZACIONES, ++num_visualizaciones);
		else
			editor.putInt(KEY_NUM_VISUALIZACIONES, 0);
		editor.commit();			
	}
	
	/**
	 * Grabar esta imagen como temporal para comprimirla y mostrarla conforme a los cambios
	 * 
	 */
	public void saveImg(Bitmap bitmap,ImageView imageView) {      

	      try{ 
		      // The file lives in the app's private files directory and is overwritten on every
		      // call; the JPEG is written at quality 100.
		      FileOutputStream out = openFileOutput("temp.jpg",Context.MODE_PRIVATE);
		      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		      out.close();
		      
	      } catch(Exception e) {
	    	  Log.e(DEBUG_TAG, "Img compression and save failed.", e);
	      } 
	      // The bitmap is recycled even when compression failed, so callers must not use it after
	      // this call.
	      bitmap.recycle();
			// getPath turns the file Uri back into a plain filesystem path, which is parsed again
			// as a scheme-less Uri for the ImageView.
			Uri uri = Uri.parse(Uri.fromFile(new File(getFilesDir(),"temp.jpg")).getPath());
			// ImageView skips reloading when handed a Uri equal to its current one, so clearing it
			// first forces the rewritten temp.jpg to be read again.
			imageView.setImageURI(null);
			imageView.setImageURI(uri);

	 }
	
	 public static Bitmap drawableToBitmap (Drawable drawable) {

		    // A BitmapDrawable hands back its own bitmap object rather than a new one.
		    if (drawable instanceof BitmapDrawable) {
		        return ((BitmapDrawable)drawable).getBitmap();
		    }
		    
		    int width = drawable.getIntrinsicWidth();
		    // Intrinsic sizes are -1 for drawables without a size, and createBitmap rejects 0, so
		    // each side is clamped to at least 1 pixel.
		    width = width > 0 ? width : 1;
		    int height = drawable.getIntrinsicHeight();
		    height = height > 0 ? height : 1;

		    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap); 
		    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		    drawable.draw(canvas);

		    return bitmap;

		}
	
	/**
	 * Copies in 1024-byte chunks. Failures are only printed, never thrown, and in is closed in the
	 * outer finally even when the output file cannot be opened.
	 */
	public static void InputStreamToFile(InputStream in, String file) {
	    try {
	      OutputStream out= new FileOutputStream(new File(file));

	      byte[] buf= new byte[1024];
	      int len;
	      try {
		      try
		      {
			      while ((len = in.read(buf)) != -1) {
			        out.write(buf, 0, len);
			      }
			      out.flush();
		      }
		      finally
		      {
		    	  out.close();
		      }
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	      
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    }
	    finally{
	    	try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    
	  }
	
	/**
	 * True only for strings Integer.parseInt accepts, meaning an optional sign and decimal digits
	 * within int range. "12.5", "", null and "3000000000" all give false.
	 */
	public static boolean isNumeric(String num) {
		boolean bNumeric = false;
		try {
			Integer.parseInt(num);
			bNumeric= true;
		} catch(NumberFormatException e) {
			bNumeric=false;
		}
		return bNumeric;
		
	}
	
	/*
	 * Obtener el nombre de la imágen
	 */
	public String getimgName(String filename) {
		// Example: "a/b.jpg" gives "b.jpg", and null gives "". "/b.jpg" is returned unchanged
		// because its only slash is at index 0, which fails the "> 0" test.
		if (filename != null) {
			if (filename.lastIndexOf("/") > 0) {
				filename = filename.substring(filename.lastIndexOf("/")+1,filename.length()); 
			}
		}else{
			filename = "";
		}
		
		return filename;
	}
	
	/*
	 * Obtener el nombre de la imágen con la ruta
	 */
	public static String setimgName(String filename) {
		String folder = Environment.getExternalStorageDirectory() + MVINOTECA_FOLDER; 
		// A bare name gets the external-storage folder plus "/MiVinoteca/Images/" in front. A name
		// containing any slash is returned as is, and null throws.
		if (filename.indexOf("/") < 0) {
			filename = folder +  MVINOTECA_SUBFOLDER +  "/" + filename; 
		}
		return filename;
	}
	
	public int iMaxSize (){

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		// Integer division by 4, then the larger side wins. Example: 1080x1920 gives 270 and 480,
		// so 480 is returned.
		int iScreenWidth = dm.widthPixels / IMAGEN_SIZE;
		int iScreenHeight = dm.heightPixels / IMAGEN_SIZE;
		return iScreenHeight >iScreenWidth ? iScreenHeight:iScreenWidth;
	}
	
	public int iMaxSize (Context context){

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		// Same as iMaxSize() but divides by 5 and uses the given context. Example: 1080x1920 gives
		// 216 and 384, so 384 is returned.
		int iScreenWidth = dm.widthPixels / IMAGEN_SIZE_LIST;
		int iScreenHeight = dm.heightPixels / IMAGEN_SIZE_LIST;
		return iScreenHeight >iScreenWidth ? iScreenHeight:iScreenWidth;
	}

	public String inputStreamToString(InputStream is) throws IOException {
		StringBuffer buffer = new StringBuffer();
		DataInputStream dis = new DataInputStream(is);
		String line;
		// Every line, including the last, gets a trailing "\n". An empty stream gives "", and both
		// streams are closed before returning.
		while ((line = dis.readLine()) != null) {
			buffer.append(line + "\n");
		}
		dis.close();
		is.close();
		return buffer.toString();
	}
	
	/*
	 * Duplicar Vino en la BBDD
	 */
	public Long iDuplicarVino(Long lId) {
		// Stays -1 only if the code never reaches the insert; after the insert it holds
		// insertWine's result.
		Long lReturn = Long.valueOf(-1);
		VinoDatabase vinoDatabase = new VinoDatabase(this);
        vinoDatabase.open();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// sFecha holds only the day, while the insertWine call also passes the full timestamp
		// built from sdf and calendar.
		String sFecha = new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime()).toString();
		
		// Columns are read without a moveToFirst call here, so the cursor returned by getWine must
		// already sit on the wine's row.
		Cursor vinoCursor = vinoDatabase.getWine(lId);
	    startManagingCursor(vinoCursor);
	    String sLng = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

	    String sTipoVino =  vinoCursor.getString(vinoCursor.getColumnIndex("tipo_vino"));
		float fPuntuacion = vinoCursor.getFloat(vinoCursor.getColumnIndex("puntuacion"));
		String sNombre = vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("nombre"));
		String sBodega = vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("bodega"));
		int iAnyo = vinoCursor.getInt(vinoCursor.getColumnIndex("anyo"));
		String sTipo = vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("tipo"));
		float fPrecio = vinoCursor.getFloat(vinoCursor.getColumnIndex("precio"));
		float fAlcohol = vinoCursor.getFloat(vinoCursor.getColumnIndex("alcohol"));
		String sDOrigen = vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("dorigen"));
		String sComentarios = vinoCursor.getString(vinoCursor.getColumnIndexOrThrow("comentarios"));
		String sPais = vinoCursor.getString(vinoCursor.getColumnIndex("pais"));
		
			
		// The copy repeats the source's fields and passes empty strings and false in the remaining
		// slots.
		lReturn = vinoDatabase.insertWine(sTipoVino, fPuntuacion, sNombre, sBodega, iAnyo, sTipo, "", fPrecio, fAlcohol, sDOrigen, sComentarios, sPais, sFecha, sLng, sdf.format(calendar.getTime()).toString(), "", false);
		if (lReturn >= 0){
			// Se ha insertado correctamente
			AppHelper helper = new AppHelper();
			// The grape list for the original wine is copied to the new id only when it is
			// non-empty. sRecuperarUvas runs twice and opens its own database each time.
			if (sRecuperarUvas(lId).length() > 0)
				helper.saveVarietals(lReturn, sRecuperarUvas(lId), BaseVinosActivity.this);
		}
		// The cursor is released from activity management before it is closed.
		stopManagingCursor(vinoCursor);
		vinoCursor.close();
		vinoDatabase.close();
		return lReturn;
	}
	
	/*
	 * Recuperar las uvas del reference
	 */
	public String sRecuperarUvas(Long lReferencia){
		VinoDatabase vinoDatabase = new VinoDatabase(this);
        vinoDatabase.open();
        Cursor cuvasCursor;
        cuvasCursor = vinoDatabase.queryGrapes(lReferencia);
		cuvasCursor.moveToFirst();
		String uvas = "";
		// Builds a text such as "A 80%, B" from rows (A, "80") and (B, "0"). Rows with a null
		// id_uva are skipped, and a percentage of exactly "0" is omitted.
		while (!cuvasCursor.isAfterLast()) {
			if(cuvasCursor.getString(cuvasCursor.getColumnIndex("id_uva")) != null)
			{
				uvas = uvas.concat( cuvasCursor.getString(cuvasCursor.getColumnIndex("descripcion")));
				if (!cuvasCursor.getString(cuvasCursor.getColumnIndex("porcentaje")).equals("0")){
					uvas = uvas.concat(" ").concat(cuvasCursor.getString(cuvasCursor.getColumnIndex("porcentaje")));
					uvas = uvas.concat("%");
				}
				uvas = uvas.concat( ", ");
			}
		cuvasCursor.moveToNext();
		}
        if (uvas.length() > 2) uvas = uvas.substring(0,  uvas.length()-2); //Quitamos la última ,
        vinoDatabase.close();
        return uvas;
        
	}
	
	/* Recuperar el código de barras */
	public String sRecuperarCBarras(Long lReferencia) { 
		VinoDatabase vinoDatabase = new VinoDatabase(this);
        vinoDatabase.open();
        Cursor cMetadataCursor;
        
		cMetadataCursor = vinoDatabase.getMetadata(lReferencia);
		String cbarras = "";
		// Returns the first metadata row's codigo_barras, or "" when there are no rows or the
		// column is null.
		if (cMetadataCursor.getCount() > 0){
			cMetadataCursor.moveToFirst();
			if(cMetadataCursor.getString(cMetadataCursor.getColumnIndex("codigo_barras")) != null)
			{
				cbarras = cbarras.concat( cMetadataCursor.getString(cMetadataCursor.getColumnIndex("codigo_barras")));
			}
		}else{
			cbarras = "";
		}
		vinoDatabase.close();
		return cbarras;
	}
	
	/*
	 * Texto para compartir el vino
	 */
	public String getTextoCompartir(Context context,long iReferencia, Cursor iCursor, Boolean bHtml) {
		
		Cursor cUvasCursor;
      	String salto;
      	VinoDatabase vinoDatabase = null;
      		
      	vinoDatabase = new VinoDatabase(context);
    	vinoDatabase.open();
    	
    	String uvas = "";
    	
    	// HTML output uses a markup fragment as the line break, and plain output uses "\n".
    	if (bHtml){
    		salto = "<center></center>";
    	}else{
    		salto = "\n";
    	}
    	String sCompartir;
    	
    	// Output order: name and year, wine type, grapes (only if any), price, alcohol with "%",
    	// winery, denomination, then the tasting-notes label and the cleaned comments.
    	sCompartir = iCursor.getString(iCursor.getColumnIndex("nombre")).concat("  ");
    	sCompartir = sCompartir.concat(String.valueOf(iCursor.getInt(iCursor.getColumnIndex("anyo")))).concat(salto);
    	sCompartir = sCompartir.concat(iCursor.getString(iCursor.getColumnIndex("tipo_vino"))).concat(salto);
    	
    	
	    	// Same grape formatting as sRecuperarUvas, but it reads through the database opened
	    	// with the supplied context.
	    	cUvasCursor = vinoDatabase.queryGrapes(iReferencia);
			cUvasCursor.moveToFirst();
			while (!cUvasCursor.isAfterLast()) {
				if(cUvasCursor.getString(cUvasCursor.getColumnIndex("id_uva")) != null)
				{
					uvas = uvas.concat( cUvasCursor.getString(cUvasCursor.getColumnIndex("descripcion")));
					if (!cUvasCursor.getString(cUvasCursor.getColumnIndex("porcentaje")).equals("0")){
						uvas = uvas.concat(" ").concat(cUvasCursor.getString(cUvasCursor.getColumnIndex("porcentaje")));
						uvas = uvas.concat("%");
					}
					uvas = uvas.concat( ", ");
				}
				cUvasCursor.moveToNext();
			}
	
			if (uvas.length() > 2) uvas = uvas.substring(0,  uvas.length()-2); //Quitamos la última ,	
			
			
			if (!uvas.equals("")) {
		    	sCompartir = sCompartir.concat(context.getString(R.string.hint_uvas) + ": ").concat(uvas).concat(salto);
			}
			sCompartir = sCompartir.concat(context.getString(R.string.precio_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("precio"))).concat(salto);
			sCompartir = sCompartir.concat(context.getString(R.string.galcohol_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("alcohol"))).concat("%");
	    	sCompartir = sCompartir.concat(salto);
	    	sCompartir = sCompartir.concat(context.getString(R.string.bodega_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("bodega"))).concat(salto);
	    	sCompartir = sCompartir.concat(context.getString(R.string.denominacion_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("dorigen"))).concat(salto);
    	
		    sCompartir = sCompartir.concat(context.getString(R.string.notas_cata));
	        // Markup fragments and the &nbsp; and &amp; entities in the tasting notes are turned
	        // into spaces. The replacements run in this order, so the replaceFirst acts on text
	        // already changed by the earlier calls.
	        sCompartir = sCompartir.concat(iCursor.getString(iCursor.getColumnIndex("comentarios")).replaceAll("<span"," ").replaceAll("<(.*?)\\\n"," ").replaceFirst("(.*?)\\>", " ").replaceAll("&nbsp;", " ").replaceAll("&amp;", " "));
	    vinoDatabase.close();
    	return sCompartir;
    }
	
	
	/*
	 * Texto para compartir el vino en Facebook
	 */
	public String getTextoCompartirFB(Context context,long iReferencia, Cursor iCursor, Boolean bComa) {
		
		Cursor cUvasCursor;
      	String salto;
      	VinoDatabase vinoDatabase = null;
      		
      	vinoDatabase = new VinoDatabase(context);
    	vinoDatabase.open();
    	
    	String uvas = "";
    	
    	// bComa joins fields with ", " for a single-line post; otherwise each field goes on its
    	// own line.
    	if (bComa){
    		salto = ", ";
    	}else{
    		salto = "\n";
    	}
    	String sCompartir;
    	
    	sCompartir = iCursor.getString(iCursor.getColumnIndex("nombre")).concat("  ");
    	sCompartir = sCompartir.concat(String.valueOf(iCursor.getInt(iCursor.getColumnIndex("anyo")))).concat(" (");
    	// The name, year and type in parentheses are followed by a fixed literal before the
    	// grapes.
    	sCompartir = sCompartir.concat(iCursor.getString(iCursor.getColumnIndex("tipo_vino"))).concat(" )ççç");
    	
    	
	    	cUvasCursor = vinoDatabase.queryGrapes(iReferencia);
			cUvasCursor.moveToFirst();
			while (!cUvasCursor.isAfterLast()) {
				if(cUvasCursor.getString(cUvasCursor.getColumnIndex("id_uva")) != null)
				{
					uvas = uvas.concat( cUvasCursor.getString(cUvasCursor.getColumnIndex("descripcion")));
					if (!cUvasCursor.getString(cUvasCursor.getColumnIndex("porcentaje")).equals("0")){
						uvas = uvas.concat(" ").concat(cUvasCursor.getString(cUvasCursor.getColumnIndex("porcentaje")));
						uvas = uvas.concat("%");
					}
					uvas = uvas.concat( ", ");
				}
				cUvasCursor.moveToNext();
			}
	
			if (uvas.length() > 2) uvas = uvas.substring(0,  uvas.length()-2); //Quitamos la última ,	
			
			
			if (!uvas.equals("")) {
		    	sCompartir = sCompartir.concat(context.getString(R.string.hint_uvas) + ": ").concat(uvas).concat(salto);
			}
			// The price is left out only when its text is exactly "0" after trimming, so "0.0" is
			// still shown.
			if (!iCursor.getString(iCursor.getColumnIndex("precio")).trim().equals("0")) {
				sCompartir = sCompartir.concat(context.getString(R.string.precio_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("precio"))).concat(salto);
			}
			// The alcohol line is left out only when the column is blank.
			if (!iCursor.getString(iCursor.getColumnIndex("alcohol")).trim().equals("")) {
				sCompartir = sCompartir.concat(context.getString(R.string.galcohol_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("alcohol"))).concat("%");
		    	sCompartir = sCompartir.concat(salto);
			}
	    	sCompartir = sCompartir.concat(context.getString(R.string.bodega_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("bodega"))).concat(salto);
	    	sCompartir = sCompartir.concat(context.getString(R.string.denominacion_es)+ ": ").concat(iCursor.getString(iCursor.getColumnIndex("dorigen")));
	    	
	    	// The text is capped at 300 characters: anything longer keeps its first 297 characters
	    	// plus "...".
	    	if (sCompartir.length() > 297) {
	    		sCompartir = sCompartir.substring(0,297) + "...";
	    	}
    	
	    vinoDatabase.close();
    	return sCompartir;
    }
		
    /**
     * This overload takes a SupportMenuItem and returns false for every item.
     */
    public boolean onContextItemSelected(android.support.v4.internal.view.SupportMenuItem item) {
      return false;
    }
	
    /**
    * Returns image described by uri from memory.
    *
    * @param uri	Holds image uri.
    * @return Bitmap	Image.
    */
   public Bitmap readBitmap(Uri uri) {
	// Maximum height and width of the decoded image
	final int REQUIRED_SIZE = 1000;
	// Lower the sample size while the decoded image still fits the maximum size
	Boolean found = true;
	Bitmap bitmap = null;
	Bitmap decoded;
   BitmapFactory.Options bfo;
   bfo = new BitmapFactory.Options();
   bfo.inSampleSize = (BaseVinosActivity.this.IMAGEN_SIZE);
   AssetFileDescriptor asset = null;
   
   try {
		  
      asset = getContentResolver().openAssetFileDescriptor(uri, "r");
      // The decoder rounds inSampleSize down to a power of two. Example for 3000x2000: sample 4
      // gives 750x500, which fits and is kept; sample 3 decodes as 2, giving 1500x1000, which is
      // too big and is recycled; the result is 750x500.
      while (found == true) {
		// A null decode ends the loop, and so does a missing file. The result is the last decode
		// that fits, or the first one whatever its size; null if nothing decodes.
		decoded = BitmapFactory.decodeFileDescriptor(asset.getFileDescriptor(), null, bfo);
		if (decoded != null) {
			int height = decoded.getHeight();
			int width = decoded.getWidth();
			if (width <= REQUIRED_SIZE && height <= REQUIRED_SIZE) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = decoded;
				found = true;
				if (bfo.inSampleSize > 1) {
					bfo.inSampleSize -= 1;
				} else { 
					found =false;
				}
			} else {
				if (bitmap == null) {
					bitmap = decoded;
				} else {
					decoded.recycle();
				}
				found = false;
			}
		} else {
			found = false;
		}
      }
   } catch (FileNotFoundException e) {
      e.printStackTrace();
   } finally {
      try {
         // The descriptor is closed whether or not decoding succeeded.
         if (asset != null) {
            asset.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
      } 
   }
      
   
   return bitmap;
   
}
   
   
   /*
    * Obtener el nombre del fichero de una uri
    */
   public String getFileNameByUri(Uri c){
       // Stays "unknown" when a content query finds no row.
       String fileName = "unknown";//default fileName
       
       // For content Uris the file path is read from the provider's "_data" column; any other
       // scheme returns the Uri's own path.
       if (c.getScheme().toString().compareTo("content")==0){ 
           Cursor cur = getApplicationContext().getContentResolver().query(c, null, null, null, null);
           if (cur.moveToFirst()) {
               int column_index = cur.getColumnIndexOrThrow("_data");
        	   
              fileName = Uri.parse(cur.getString(column_index)).getPath().toString();
           }
       }else{
           c.getScheme().compareTo("file");
           fileName = c.getPath().toString();
       }
       
       return fileName;
   }
   
/**
 * Method used to copy an existing file to a new destination using file channels
 *
 * @param in  the base <code>File</code>, the file to copy
 * @param out  where the file should end-up
 * @return <code>Uri</code> contains the new file <code>URI</code>, or null if the copy failed
 */
public Uri CopiarFicheros(File in, File out) {
       FileChannel inChannel = null;
       FileChannel outChannel = null;
   
       try {
           inChannel = (new FileInputStream(in)).getChannel();
           outChannel = (new FileOutputStream(out)).getChannel();
           long size = inChannel.size();
           // transferFrom may move fewer bytes than asked, so the loop keeps advancing position
           // until the whole size is copied. An empty source makes one zero-length call and then
           // stops.
           long position = 0;
           do {
               position += outChannel.transferFrom(inChannel, position, size - position);
           } while (position < size);
           return Uri.fromFile(out);
       } catch (Exception exc) {
           // Any failure, including a missing source, yields null instead of an exception.
           return null;
       } finally {
           if (inChannel != null) {
               try {
				inChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
           }
           if (outChannel != null) {
               try {
				outChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
          }
       }
   }

/**
 * Method used to copy an existing file to a new destination using the channels of the given streams
 *
 * @param fromFile  the stream of the file to copy
 * @param toFile  the stream where the file should end-up
 * @throws IOException
 */
public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
	      FileChannel fromChannel = null;
	      FileChannel toChannel = null;
	      try {
	          fromChannel = fromFile.getChannel();
	          toChannel = toFile.getChannel();
	          // Copies the whole source in one transferTo call starting at offset 0. Closing each
	          // channel closes the caller's stream too.
	          fromChannel.transferTo(0, fromChannel.size(), toChannel);
	      } finally {
	          try {
	              if (fromChannel != null) {
	                  fromChannel.close();
	              }
	          } finally {
	              if (toChannel != null) {   
	                  toChannel.close();
	              }
	          }
	      }
   }
/**
 * Resize in aspect to fit given boundaries (horizontal biased resize)
 * 
 * @param bitmap
 * @param boundaryDimension
 * @return
 */
public static Bitmap createScaledBitmapKeepingAspectRatio(Bitmap bitmap, int boundaryDimension) {

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    int scaleWidth, scaleHeight;
    float ratio;

    // Do we have a landscape format or portrait
    // The longer side takes the boundary dimension, the shorter one keeps the aspect ratio
    if (width >= height) {
        ratio = (float) height / (float) width;
        scaleWidth = boundaryDimension;
        scaleHeight = (int) (boundaryDimension * ratio);
    }
    else {
        ratio = (float) width / (float) height;
        scaleWidth = (int) (boundaryDimension * ratio);
        scaleHeight = boundaryDimension;
    }

    // Create the bitmap
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);

    // Recycle the original bitmap - so the scaledbitmap is going to be our copy, unless
    // createScaledBitmap handed back the original itself (same size)
    if (scaledBitmap != bitmap) {
        // The input is recycled only when a new bitmap came back, so callers must use the returned
        // bitmap and not the one they passed in.
        bitmap.recycle();
    }

    return scaledBitmap;

}

}
