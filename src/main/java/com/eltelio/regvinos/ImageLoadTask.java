/*
 * Loads a wine image from a URL for ImagenVinoActivityShared. The constructor checks the network
 * first. With no connection it posts the error toast and cancels the task, and otherwise it shows
 * a progress dialog. doInBackground downloads the bitmap and hands it to the UI thread through
 * BitmapShowRunnable, and onPostExecute closes the dialog.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

final class ImageLoadTask extends AsyncTask<String, String, Boolean> {
    Context context;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the task. Runnables
     * posted from doInBackground therefore run on that thread, which must have a looper.
     */
    final Handler handler = new Handler();
    private ProgressDialog progressDialog;
    final Runnable errorRunnable = new ErrorToastRunnable (this);
    final ImagenVinoActivityShared imageActivity;
 
    /** Checks the connection and shows the progress dialog while the image loads. */
    public ImageLoadTask (ImagenVinoActivityShared imagenActivity, Activity activity) {
        imageActivity = imagenActivity;
        this.context = activity;
        progressDialog = new ProgressDialog(context);
        // comprobamos la conexión antes de cargar la imagen
        AppHelper hlpr = new AppHelper();
        NetworkChecker nc = new NetworkChecker(hlpr, null, (Activity)this.context);
        if (!nc.isNetworkAvailable()){
            handler.post(errorRunnable);
            // The task is marked cancelled before it ever runs. The progress dialog is not shown
            // on this path.
            cancel(true);
        } else {
            progressDialog.setMessage(imagenActivity.getResources().getString(R.string.cargarimgshared));
            progressDialog.show();
        }
        
    }
    
    /**
     * Loads the image and shows it on the UI thread.
     */
    @Override
    protected Boolean doInBackground(final String... urls) {
        boolean exito = true;
        
        try {
            if (urls[0] != null && urls[0] != null) {
                final Bitmap bitmap = ImagenVinoActivityShared.downloadBitmap(urls[0]);
                // A null bitmap leaves the current image in place and still counts as success.
                if (bitmap != null)
                    imageActivity.runOnUiThread(new BitmapShowRunnable (this, bitmap));
            }
            
        } catch (Exception ig) {
            // Any exception, including one from the download, is reported by toast rather than
            // passed on.
            exito = false;
            handler.post(errorRunnable );
        }
        return exito;
    }
 
    /**
     * Dismisses the progress dialog when the task is finished.
     */
    @Override
    protected void onPostExecute(final Boolean isSuccess) {
        // isSuccess is not read, so the dialog is closed after both success and failure.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
