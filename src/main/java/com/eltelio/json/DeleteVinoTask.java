/*
 * Sends one background POST asking the server to delete the Vino held in the static
 * JSONParserVino.currentVino. doInBackground hands straight off to the static deleteVino, which
 * builds a multipart form with the Vino id and a user id, posts it to JSONParserVino.deleteUrl and
 * returns a Boolean that reaches onPostExecute. Nothing is passed to execute: the Vino is read
 * from shared static state, so currentVino must be set before the task runs and must not change
 * while it does.
 */
package com.eltelio.json;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class DeleteVinoTask
    extends AsyncTask {

    DeleteVinoTask(JSONParserVino parser)
    {
        super();
        this.parser = parser;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return deleteVino();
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

    private static Boolean deleteVino()
    {
        MultipartEntity multipartentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The Vino's own user is sent; when it has none, the session user from SessionHelper
        // stands in.
        String id_usuario = JSONParserVino.currentVino.getUsuario();
        if(id_usuario == null)
        {
            SessionHelper sessionhelper = new SessionHelper();
            id_usuario = sessionhelper.getUser();
        }
        try
        {
            multipartentity.addPart("id_user", new StringBody(id_usuario));
            // toString is called on the id, so currentVino must carry a non-null id.
            multipartentity.addPart("id_vino", new StringBody(JSONParserVino.currentVino.getIdVino().toString()));
        }
        catch(UnsupportedEncodingException e)
        {
        	// The request is still sent after an encoding failure, just without the parts that
        	// failed.
        	e.printStackTrace();
        }
        HttpPost httppost = new HttpPost(JSONParserVino.deleteUrl);
        httppost.setEntity(multipartentity);
        BasicHttpParams basichttpparams = new BasicHttpParams();
        // Connect and read both time out after 10000 ms; a timeout ends up in the IOException
        // branch and keeps the result false.
        HttpConnectionParams.setConnectionTimeout(basichttpparams, 10000);
        HttpConnectionParams.setSoTimeout(basichttpparams, 10000);
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient(basichttpparams);
        Boolean deleted = false;
        try
        {
        	// BasicResponseHandler throws for a status of 300 or more, so deleted stays false for
        	// those replies as well as for network errors.
        	defaulthttpclient.execute(httppost, new BasicResponseHandler());
            deleted=true;
        }
        catch(ClientProtocolException clientprotocolexception)
        {
            Log.e("MiVinoteca", "Unexpected ClientProtocolException", clientprotocolexception);
        }
        catch(IOException ioexception)
        {
            Log.e("MiVinoteca", "Unexpected IOException", ioexception);
        }
        return deleted;
    }

    final JSONParserVino parser;
}
