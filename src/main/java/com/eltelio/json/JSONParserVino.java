package com.eltelio.json;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.eltelio.regvinos.Vino;
import com.eltelio.regvinos.VinoComentario;
import com.eltelio.regvinos.VinosCompartidos;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;

/**
 * Client of the shared-wines web service. Every call posts form fields to SERVER_URL + the call's
 * name and runs in the calling thread; the uploads and the delete run in the tasks of this package.
 */
public class JSONParserVino {

    static final String SERVER_URL = "http://vinoteca.example/webservices/";
    static String vinoUploadUrl = SERVER_URL + "uploadVino";
    static String photoUploadUrl = SERVER_URL + "uploadImage";
    static String deleteUrl = SERVER_URL + "deleteVino";

    /**
     * The wine of the single upload (send) and of the delete (deleteWine).
     */
    public static Vino currentVino;
    /**
     * Local ids of the wines UploaderVinosService sends.
     */
    public static List<Long> wineIds = new ArrayList<Long>();

    public JSONParserVino()
    {
    }

    public JSONParserVino(Vino vino)
    {
        currentVino = vino;
    }

    /**
     * Posts the name/value pairs as multipart text parts (UTF-8) and returns the reply body, or
     * null when the post fails or the status is 300 or more. A null value is sent as "".
     */
    static String post(String call, String... fields)
    {
        MultipartEntity multipartentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for(int i = 0; i + 1 < fields.length; i += 2)
            multipartentity.addPart(fields[i], new StringBody(fields[i + 1] == null ? "" : fields[i + 1],
                    ContentType.create("text/plain", Consts.UTF_8)));
        HttpPost httppost = new HttpPost(SERVER_URL + call);
        httppost.setEntity(multipartentity);
        BasicHttpParams basichttpparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 10000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 10000);
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient(basichttpparams);
        try
        {
            String body = defaulthttpclient.execute(httppost, new BasicResponseHandler());
            return body == null ? "" : body;
        }
        catch(IOException ioexception)
        {
            Log.e("MiVinoteca", "Unexpected IOException", ioexception);
            return null;
        }
        finally
        {
            defaulthttpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * One page of the shared wines matching text; every row carries the total in getNumVinos.
     * Null when the query fails, an empty list when nothing matches.
     */
    public ArrayList<Vino> searchWines(String text, String userId, String sortKey, String sortOrder, int offset, int limit)
    {
        String body = post("searchWines", "search", text == null ? "" : text.trim(), "id_user", userId,
                "sort_key", sortKey, "sort_order", sortOrder, "offset", String.valueOf(offset), "limit", String.valueOf(limit));
        try
        {
            return body == null ? null : new Gson().fromJson(body, new VinoListType(this).getType());
        }
        catch(RuntimeException e)
        {
            Log.e("MiVinoteca", "Unexpected reply", e);
            return null;
        }
    }

    /**
     * The shared wines with their comment and vote counts, at most 50. Null when the query fails.
     */
    public ArrayList searchVinos(String text, String user, String sortKey, String sortOrder)
    {
        String body = post("searchVinos", "search", text, "id_user", user, "sort_key", sortKey, "sort_order", sortOrder);
        try
        {
            return body == null ? null : new Gson().fromJson(body, new SearchVinosListType(this).getType());
        }
        catch(RuntimeException e)
        {
            Log.e("MiVinoteca", "Unexpected reply", e);
            return null;
        }
    }

    /**
     * The comments on the owner's wine, oldest first. Null when the query fails.
     */
    public ArrayList<VinoComentario> getComments(Long idVino, String owner)
    {
        String body = post("getComments", "id_vino", String.valueOf(idVino), "id_user", owner);
        try
        {
            return body == null ? null : new Gson().fromJson(body, new VinoComentarioListType(this).getType());
        }
        catch(RuntimeException e)
        {
            Log.e("MiVinoteca", "Unexpected reply", e);
            return null;
        }
    }

    /**
     * Votes of the wine; 0 when the query fails.
     */
    public static int getCount(Long idVino)
    {
        String body = post("getCount", "id_vino", String.valueOf(idVino));
        try
        {
            return body == null ? 0 : Integer.parseInt(body.trim());
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Number of shared wines; -1 when the query fails.
     */
    public static long countWines()
    {
        String body = post("countWines");
        try
        {
            return body == null ? -1L : Long.parseLong(body.trim());
        }
        catch(NumberFormatException e)
        {
            return -1L;
        }
    }

    /**
     * Posts a comment of idAutor on the owner's wine; true when the server accepted it.
     */
    public static boolean addComment(Long idVino, String owner, String idAutor, String comentario, String idioma)
    {
        return post("addComment", "id_vino", String.valueOf(idVino), "id_user", owner, "id_autor", idAutor,
                "comentario", comentario, "idioma", idioma) != null;
    }

    /**
     * Records the vote of idAutor for the owner's wine; true when the server accepted it.
     */
    public static boolean vote(Long idVino, String owner, String idAutor)
    {
        return post("vote", "id_vino", String.valueOf(idVino), "id_user", owner, "id_autor", idAutor) != null;
    }

    /**
     * The user's shared wines and the comments and votes they got; null when the query fails.
     */
    public static VinosCompartidos getStats(String idUser)
    {
        String body = post("getStats", "id_user", idUser);
        try
        {
            return body == null ? null : new Gson().fromJson(body, VinosCompartidos.class);
        }
        catch(RuntimeException e)
        {
            Log.e("MiVinoteca", "Unexpected reply", e);
            return null;
        }
    }

    /**
     * Deletes currentVino from the server in the background.
     */
    public void deleteWine()
    {
        new DeleteVinoTask(this).execute();
    }

    /**
     * Uploads currentVino and its images through UploaderService.
     */
    public static void send(Activity activity) throws JSONException
    {
        activity.startService(new Intent(activity, UploaderService.class));
    }

    /**
     * Runs UploadVinoTask for currentVino.
     */
    public static class UploaderService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
            new UploadVinoTask(this).execute();
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent)
        {
            return null;
        }
    }

    /**
     * Runs UploadVinosTask for every id in wineIds.
     */
    public static class UploaderVinosService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
            new UploadVinosTask(this).execute();
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent)
        {
            return null;
        }
    }
}
