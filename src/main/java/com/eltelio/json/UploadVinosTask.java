/*
 * Uploads a batch of Vino records from the local SQLite database, one by one, in the background.
 * doInBackground walks the ids in the static JSONParserVino.wineIds, rebuilds each Vino from its
 * row, its grape rows and its metadata row, and stores it in the currentVino field. It then calls
 * sendVino and uploadImage, which both read that field, so the field must be set before each call.
 * sendVino posts the fields as JSON and uploadImage posts each photo as multipart, with
 * getFileName and getImagePath turning a stored path into a file under MiVinoteca/Images. The
 * result is one Boolean for the whole batch.
 */
package com.eltelio.json;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.eltelio.regvinos.AppHelper;
import com.eltelio.regvinos.Vino;
import com.eltelio.sqlite.VinoDatabase;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

final class UploadVinosTask
    extends AsyncTask {

    UploadVinosTask(JSONParserVino.UploaderVinosService service)
    {
        super();
        this.service = service;
    }

    /**
     * Builds the grape text for a Vino from queryGrapes: each row with an id_uva adds its
     * descripcion, plus " N%" when porcentaje is not "0", then ", ". For rows (Tempranillo, 80)
     * and (Garnacha, 0) this gives "Tempranillo 80%, Garnacha, ", and the trailing ", " is cut to
     * leave "Tempranillo 80%, Garnacha". With no matching rows the result is "".
     */
    private String getUvasDescription(Long idvino)
    {
        VinoDatabase mDbHelper = new VinoDatabase(service.getApplicationContext());
        mDbHelper.open();
        Cursor cur = mDbHelper.queryGrapes(idvino);
        cur.moveToFirst();
        String uvas = "";
        for(; !cur.isAfterLast(); cur.moveToNext())
        {
            // Rows whose id_uva is null add nothing.
            if(cur.getString(cur.getColumnIndex("id_uva")) != null)
            {
                uvas = uvas.concat(cur.getString(cur.getColumnIndex("descripcion")));
                if(!cur.getString(cur.getColumnIndex("porcentaje")).equals("0"))
                    uvas = uvas.concat(" ").concat(cur.getString(cur.getColumnIndex("porcentaje"))).concat("%");
                uvas = uvas.concat(", ");
            }
        }

        // Drops the final ", " separator.
        if(uvas.length() > 2)
            uvas = uvas.substring(0, uvas.length() - 2);
        // This method opens and closes its own VinoDatabase, separate from the one doInBackground
        // holds open.
        cur.close();
        mDbHelper.close();
        return uvas;
    }

    /**
     * A bare file name is placed under MiVinoteca/Images on external storage, e.g. "IMG_1.jpg"
     * becomes "<external>/MiVinoteca/Images/IMG_1.jpg"; anything with a slash is returned
     * unchanged.
     */
    private static String getImagePath(String imagen)
    {
        String path = Environment.getExternalStorageDirectory() + "/MiVinoteca";
        if(imagen.indexOf("/") < 0)
            path = path + "/Images/" + imagen;
        else
            path = imagen;
        
        return path;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
    	Log.i("mi vinoteca", "doinbackgroud");
        Boolean flag= true;
        Context context = service.getApplicationContext();
        VinoDatabase mDbHelper = new VinoDatabase(context);
        mDbHelper.open();
        // Every Vino in the batch is sent under this local user id, which the Vino constructor
        // receives below.
        String id_usuario = mDbHelper.getUserId();
        int i=0;
        Cursor cur = null;
        // flag starts true and, because of the && chains below, once one send or upload fails no
        // further sendVino or uploadImage calls are made; later rows are still read. E.g. if the
        // second of four Vinos fails, the third and fourth are built but not sent, and the task
        // returns false.
        while(i<JSONParserVino.wineIds.size()) 
        {
        	Log.i("mi vinoteca", "dentro del while");
        	Long idvino = (Long) JSONParserVino.wineIds.get(i);
            cur = mDbHelper.getWineWithPhotos(idvino);
            // An id with no row is skipped without affecting flag.
            if(cur.moveToFirst())
            {
                String nombre = cur.getString(cur.getColumnIndexOrThrow("nombre"));
                String color = cur.getString(cur.getColumnIndexOrThrow("tipo_vino"));
                float puntuacion = cur.getFloat(cur.getColumnIndex("puntuacion"));
                String bodega = cur.getString(cur.getColumnIndexOrThrow("bodega"));
                Integer anyo = cur.getInt(cur.getColumnIndex("anyo"));
                String tipo = cur.getString(cur.getColumnIndex("tipo"));
                String uvas = getUvasDescription(idvino);
                float precio = cur.getFloat(cur.getColumnIndex("precio"));
                float alcohol = cur.getFloat(cur.getColumnIndex("alcohol"));
                String origen = cur.getString(cur.getColumnIndexOrThrow("dorigen"));
                String pais = cur.getString(cur.getColumnIndexOrThrow("pais"));
                String comentarios = cur.getString(cur.getColumnIndexOrThrow("comentarios"));
                String falta = cur.getString(cur.getColumnIndexOrThrow("falta"));
                String idioma = cur.getString(cur.getColumnIndexOrThrow("idioma"));
                String imgF = cur.getString(cur.getColumnIndexOrThrow("frontal"));
                String imgT = cur.getString(cur.getColumnIndexOrThrow("trasera"));
                String compartido = mDbHelper.getCompartido(idvino);
                // The barcode comes from a separate VinoDatabase connection; when the metadata
                // cursor has no row it stays "".
                VinoDatabase metadataDb = new VinoDatabase(context);
                metadataDb.open();
                String barcode = "";
                Cursor localCur = metadataDb.getMetadata(idvino.longValue());
		        if(localCur != null && localCur.moveToFirst())
		        	barcode = localCur.getString(localCur.getColumnIndex("codigo_barras"));
		        localCur.close();
		        metadataDb.close();
                // The result goes into the currentVino field because sendVino and uploadImage take
                // no argument for the record and read it from there.
                currentVino = new Vino(idvino, id_usuario, nombre, color, Float.valueOf(puntuacion), bodega, anyo, tipo, uvas, 
                		Float.valueOf(precio), Float.valueOf(alcohol), origen, pais, 
                		comentarios, falta, idioma, imgF, imgT, null, compartido, barcode, 0);
                flag = flag && sendVino();
                if(flag && !isCancelled()){
                	// Unlike the single-Vino task, the back image is tried only if the front one
                	// succeeded.
                	if(currentVino.getImgF() != null)
                		flag = flag && uploadImage(currentVino.getImgF(),"F");
                	if(currentVino.getImgT() != null)
                		flag = flag && uploadImage(currentVino.getImgT(),"T");
                }
            }
            cur.close();
            i++;
        }
        if(cur != null) { cur.close(); }
        mDbHelper.close();
        return flag;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        ((Boolean)result).booleanValue();
    }

    @Override
    protected final void onPreExecute()
    {
    }

    /**
     * Same JSON post as in UploadVinoTask but reading this task's currentVino field; it returns
     * true for any HTTP response and false when anything throws. Empty text fields are put as
     * null, which removes those keys from the body.
     */
    private boolean sendVino()
    {
        boolean b=true;
        BasicHttpParams basichttpparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 10000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 10000);
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient(basichttpparams);
        // currentVino must be set before this call; the user falls back to the session user as in
        // the other upload paths.
        String id_usuario = this.currentVino.getUsuario();
        if(id_usuario == null)
        {
            SessionHelper sessionhelper = new SessionHelper();
            id_usuario = sessionhelper.getUser();
        }
        org.json.JSONObject jsonobject = new JSONObject();
        
        
        try
        {
            HttpPost httppost = new HttpPost(JSONParserVino.vinoUploadUrl);
            jsonobject.put("IDVINO", currentVino.getIdVino());
            jsonobject.put("IDUSUARIO", id_usuario);
            jsonobject.put("NOMBRE", currentVino.getNombre().equals("") ? null : currentVino.getNombre());
            jsonobject.put("COLOR", currentVino.getColor().equals("") ? null : currentVino.getColor());
            jsonobject.put("PUNTUACION", currentVino.getPuntuacion());
            jsonobject.put("BODEGA", currentVino.getBodega().equals("") ? null : currentVino.getBodega());
            jsonobject.put("ANYO", currentVino.getAnyo());
            jsonobject.put("TIPO", currentVino.getTipo().equals("") ? null : currentVino.getTipo());
            jsonobject.put("UVAS", currentVino.getUvas().equals("") ? null : currentVino.getUvas());
            jsonobject.put("PRECIO", currentVino.getPrecio().toString());
            jsonobject.put("ALCOHOL", currentVino.getAlcohol().toString());
            jsonobject.put("PAIS", currentVino.getPais().equals("") ? null : currentVino.getPais());
            jsonobject.put("DORIGEN", currentVino.getOrigen().equals("") ? null : currentVino.getOrigen());
            jsonobject.put("COMENTARIOS", currentVino.getComentarios().equals("") ? null : currentVino.getComentarios());
            jsonobject.put("FALTA", currentVino.getFalta().equals("") ? null : currentVino.getFalta());
            jsonobject.put("IDIOMA", currentVino.getIdioma().equals("") ? null : currentVino.getIdioma());
            jsonobject.put("FINSERT", String.valueOf(currentVino.getFinsert()));
            jsonobject.put("FMODIF", String.valueOf(currentVino.getFModif()));
            jsonobject.put("ESCOMPARTIDO", String.valueOf(currentVino.getCompartido()));
            jsonobject.put("CODIGO_BARRAS", String.valueOf(currentVino.getCBarras()));
            StringEntity stringentity = new StringEntity(jsonobject.toString());
            stringentity.setContentType(new BasicHeader("Content-Type", "application/json"));
            httppost.setEntity(stringentity);
            // Only a thrown exception marks failure; the status code is not checked.
            HttpResponse httpresponse = defaulthttpclient.execute(httppost);
            if(httpresponse != null)
            {
                // Closing the content releases the reply before the connection manager is shut
                // down below.
                httpresponse.getEntity().getContent().close();
                b=true;
            } else
            {
                b=false;
            }
        }
        catch(Exception e)
        {
            b=false;
        	e.printStackTrace();
        }
        // A fresh client is created and shut down for every Vino.
        defaulthttpclient.getConnectionManager().shutdown();
        return b;
    }

    /**
     * Resizes one photo with AppHelper and posts the copy with its ids to
     * JSONParserVino.photoUploadUrl. A missing file is only logged and returns true; a post that
     * throws, including a reply with status 300 or more rejected by BasicResponseHandler, returns
     * false.
     */
    private boolean uploadImage(String imagen,String tipo)
    {
        boolean b = true;
        MultipartEntity multipartentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        Log.e("MiVinoteca", "fichero subido" + getImagePath(UploadVinosTask.getFileName(imagen)));
        // The stored path is cut to its file name and rebuilt under MiVinoteca/Images, so photos
        // are read from that folder unless the path's only slash is at index 0.
        File file_imagen = new File(getImagePath(UploadVinosTask.getFileName(imagen)));
        if(file_imagen.exists())
        {
            AppHelper apphelper = new AppHelper();
            File file_resize = apphelper.resizeImage(file_imagen);
            multipartentity.addPart("image", new FileBody(file_resize));
            try
            {
                // The user is the wine's or, as in sendVino, the session user when it has none.
                String id_usuario = currentVino.getUsuario() != null ? currentVino.getUsuario() : new SessionHelper().getUser();
                // The image id is the user id, an underscore and the file name, e.g.
                // "u1_IMG_1.jpg".
                multipartentity.addPart("id_image", new StringBody(id_usuario + "_" + file_imagen.getName().toString()));
                multipartentity.addPart("id_vino", new StringBody(currentVino.getIdVino().toString()));
                multipartentity.addPart("id_user", new StringBody(id_usuario));
                multipartentity.addPart("tipo", new StringBody(tipo));
            }
            catch(UnsupportedEncodingException unsupportedencodingexception)
            {
                Log.e("MiVinoteca", "Failed to add form field.", unsupportedencodingexception);
            }
            HttpPost httppost = new HttpPost(JSONParserVino.photoUploadUrl);
            httppost.setEntity(multipartentity);
            BasicHttpParams basichttpparams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basichttpparams, 10000);
            HttpConnectionParams.setSoTimeout(basichttpparams, 10000);
            DefaultHttpClient defaulthttpclient = new DefaultHttpClient(basichttpparams);
            try
            {
                defaulthttpclient.execute(httppost, new BasicResponseHandler());
                // The resized copy is deleted only after a successful post.
                file_resize.delete();
            }
            catch(ClientProtocolException clientprotocolexception)
            {
                Log.e("MiVinoteca", "Unexpected ClientProtocolException", clientprotocolexception);
                b=false;
            }
            catch(IOException ioexception)
            {
                Log.e("MiVinoteca", "Unexpected IOException", ioexception);
                b=false;
            }
        } else
        {
            Log.d("MiVinoteca", "No avatar to upload");
        }
        return b;
    }

    
    /**
     * Returns the part after the last slash, or the input unchanged when the only slash is at
     * index 0 or there is none; null becomes "". E.g. "/sdcard/MiVinoteca/Images/a.jpg" gives
     * "a.jpg".
     */
    private static String getFileName(String imagen)
    {
        if(imagen != null)
        {
            if(imagen.lastIndexOf("/") > 0)
                imagen = imagen.substring(imagen.lastIndexOf("/") + 1, imagen.length());
        } else
        {
            imagen = "";
        }
        return imagen;
    }
    
    /**
     * Source of the application context for every VinoDatabase this task opens.
     */
    final JSONParserVino.UploaderVinosService service;
    /**
     * Record being uploaded, replaced for each Vino id in turn; set by doInBackground and read by
     * sendVino and uploadImage.
     */
    Vino currentVino;
}
