/*
 * Uploads the Vino in the static JSONParserVino.currentVino on a background thread: first its
 * fields as a JSON body, then its front and back images as multipart posts. doInBackground runs
 * sendVino and, only if that succeeded and the task was not cancelled, calls uploadImage once for
 * each image path that is set, tagging them "F" and "T". The steps share no state but currentVino
 * and the static URLs on JSONParserVino, so currentVino must be filled in before execute and stay
 * put until the task ends. The combined Boolean is handed to onPostExecute.
 */
package com.eltelio.json;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.eltelio.regvinos.AppHelper;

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

final class UploadVinoTask
    extends AsyncTask {

    UploadVinoTask(JSONParserVino.UploaderService service)
    {
        super();
        this.service = service;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean flag = sendVino();
        if(flag && !isCancelled())
        {
            if(JSONParserVino.currentVino.getImgF() != null)
                flag = uploadImage(JSONParserVino.currentVino.getImgF(),"F");
            if(JSONParserVino.currentVino.getImgT() != null)
                flag = uploadImage(JSONParserVino.currentVino.getImgT(),"T") && flag;
        }
        return Boolean.valueOf(flag);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        if(((Boolean)result).booleanValue())
            return;
    }

    @Override
    protected final void onPreExecute()
    {
    }

    /**
     * Posts currentVino as JSON to JSONParserVino.vinoUploadUrl and returns true when any HTTP
     * response comes back, whatever its status, and false when building or sending the request
     * throws.
     */
    private static boolean sendVino()
    {
        boolean flag = true;
        BasicHttpParams basichttpparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 10000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 10000);
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient(basichttpparams);
        JSONObject jsonobject;
        String id_usuario;
        // The field reads below sit inside a try that catches Exception, so a null Vino there ends
        // in the catch and returns false.
        if(JSONParserVino.currentVino != null)
            id_usuario = JSONParserVino.currentVino.getUsuario();
        else
            id_usuario = null;
        if(id_usuario == null)
        {
            SessionHelper sessionhelper = new SessionHelper();
            id_usuario = sessionhelper.getUser();
        }
        jsonobject = new JSONObject();
        //pasar parametros
        try
        {
            HttpPost httppost = new HttpPost(JSONParserVino.vinoUploadUrl);
            jsonobject.put("IDVINO", JSONParserVino.currentVino.getIdVino());
            jsonobject.put("IDUSUARIO", id_usuario);
            // Empty text fields are put as null, which org.json's JSONObject.put treats as
            // removing the key, so they are left out of the body rather than sent as "".
            jsonobject.put("NOMBRE", JSONParserVino.currentVino.getNombre().equals("") ? null : JSONParserVino.currentVino.getNombre());
            jsonobject.put("COLOR", JSONParserVino.currentVino.getColor().equals("") ? null : JSONParserVino.currentVino.getColor());
            jsonobject.put("PUNTUACION", JSONParserVino.currentVino.getPuntuacion());
            jsonobject.put("BODEGA", JSONParserVino.currentVino.getBodega().equals("") ? null : JSONParserVino.currentVino.getBodega());
            jsonobject.put("ANYO", JSONParserVino.currentVino.getAnyo());
            jsonobject.put("TIPO", JSONParserVino.currentVino.getTipo().equals("") ? null : JSONParserVino.currentVino.getTipo());
            jsonobject.put("UVAS", JSONParserVino.currentVino.getUvas().equals("") ? null : JSONParserVino.currentVino.getUvas());
            // Price and alcohol go out as strings via toString, so both must be non-null.
            jsonobject.put("PRECIO", JSONParserVino.currentVino.getPrecio().toString());
            jsonobject.put("ALCOHOL", JSONParserVino.currentVino.getAlcohol().toString());
            jsonobject.put("PAIS", JSONParserVino.currentVino.getPais().equals("") ? null : JSONParserVino.currentVino.getPais());
            jsonobject.put("DORIGEN", JSONParserVino.currentVino.getOrigen().equals("") ? null : JSONParserVino.currentVino.getOrigen());
            jsonobject.put("COMENTARIOS", JSONParserVino.currentVino.getComentarios().equals("") ? null : JSONParserVino.currentVino.getComentarios());
            jsonobject.put("FALTA", JSONParserVino.currentVino.getFalta().equals("") ? null : JSONParserVino.currentVino.getFalta());
            jsonobject.put("IDIOMA", JSONParserVino.currentVino.getIdioma().equals("") ? null : JSONParserVino.currentVino.getIdioma());
            // Dates, the shared flag and the barcode are sent as their String.valueOf text.
            jsonobject.put("FINSERT", String.valueOf(JSONParserVino.currentVino.getFinsert()));
            jsonobject.put("FMODIF", String.valueOf(JSONParserVino.currentVino.getFModif()));
            jsonobject.put("ESCOMPARTIDO", String.valueOf(JSONParserVino.currentVino.getCompartido()));
            jsonobject.put("CODIGO_BARRAS", String.valueOf(JSONParserVino.currentVino.getCBarras()));
            StringEntity stringentity = new StringEntity(jsonobject.toString());
            stringentity.setContentType(new BasicHeader("Content-Type", "application/json"));
            httppost.setEntity(stringentity);
            HttpResponse httpresponse = defaulthttpclient.execute(httppost);
            if(httpresponse != null)
            {
                // Closing the entity stream releases the reply; its content is not read, so
                // success means only that the server answered.
                httpresponse.getEntity().getContent().close();
                flag = true;
            } else
            {
                flag = false;
            }
        }
        catch(Exception e){
            flag = false;
        	e.printStackTrace();
        }
        // Shutting down the connection manager frees this client's connections; a new client is
        // built on every call.
        defaulthttpclient.getConnectionManager().shutdown();
        return flag;
    }

	/**
	 * Posts one image file as multipart to JSONParserVino.photoUploadUrl after resizing it with
	 * AppHelper. Returns false only when the post throws; a missing file is logged and counts as
	 * success.
	 */
	private static boolean uploadImage(String imagen,String tipo)
    {
        boolean flag=true;
        MultipartEntity multipartentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        if(imagen != null)
        {
            // Only the file name is kept: "/storage/x/IMG_1.jpg" becomes "IMG_1.jpg", which is
            // then looked for under MiVinoteca/Images on external storage. A slash only at index 0
            // is not stripped, so "/IMG_1.jpg" stays a path.
            if(imagen.lastIndexOf("/") > 0)
                imagen = imagen.substring(imagen.lastIndexOf("/") + 1, imagen.length());
        } else
        {
            imagen = "";
        }
        String carpeta=Environment.getExternalStorageDirectory() + "/MiVinoteca";
        if(imagen.indexOf("/") < 0)
        {
            imagen = carpeta + "/Images/" + imagen;
        }
        File file_imagen = new File(imagen);
        if(file_imagen.exists())
        {
            AppHelper apphelper = new AppHelper();
            // The resized copy, not the original, is what gets uploaded.
            File file_resize = apphelper.resizeImage(file_imagen);
            multipartentity.addPart("image", new FileBody(file_resize));
            try
            {
                // The user is the wine's or, as in sendVino, the session user when it has none.
                String id_usuario =  JSONParserVino.currentVino.getUsuario() != null ? JSONParserVino.currentVino.getUsuario() : new SessionHelper().getUser();
                // The server-side image id joins user and file name, e.g. user "u1" and
                // "IMG_1.jpg" give "u1_IMG_1.jpg".
                String id_image =  id_usuario + "_" + file_imagen.getName().toString();
                multipartentity.addPart("id_image", new StringBody(id_image));
                String id_vino =  JSONParserVino.currentVino.getIdVino().toString();
                multipartentity.addPart("id_vino", new StringBody(id_vino));
                multipartentity.addPart("id_user", new StringBody(id_usuario));
                multipartentity.addPart("newfolder", new StringBody("yes"));
                // tipo tells the server which side this image is, "F" or "T" as passed by
                // doInBackground.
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
                // Unlike sendVino, a reply with status 300 or more counts as failure here, because
                // BasicResponseHandler throws for it.
                defaulthttpclient.execute(httppost, new BasicResponseHandler());
                // The resized copy is removed only after a successful post; on failure it stays on
                // disk.
                file_resize.delete();
            }
            catch(ClientProtocolException clientprotocolexception)
            {
                Log.e("MiVinoteca", "Unexpected ClientProtocolException", clientprotocolexception);
                flag = false;
            }
            catch(IOException ioexception)
            {
                Log.e("MiVinoteca", "Unexpected IOException", ioexception);
                flag=false;
            }
        } else
        {
            Log.d("MiVinoteca", "No avatar to upload");
        }
        return flag;
    }

    final JSONParserVino.UploaderService service;
}
