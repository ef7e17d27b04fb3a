/*
 * Loads one bitmap in the background, from a local file or over HTTP as the helper's fromFile flag
 * selects. It then caches the bitmap and gives it to an image view. The view is held weakly, so a
 * pending load does not keep it alive.
 */
package com.eltelio.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapDownloadTask extends AsyncTask
{

    final DataHelper downloader;
    private final WeakReference<ImageView> imageViewReference;
    /**
     * Set in doInBackground and compared by DataHelper.cancelPotentialDownload; it stays null
     * until the task has started running.
     */
    String url;

    public BitmapDownloadTask(DataHelper dataHelper, ImageView imageview)
    {
        super();
        downloader = dataHelper;
        imageViewReference = new WeakReference<ImageView>(imageview);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        url = (String)params[0];
        if (downloader.fromFile)
        {
            return DataHelper.loadFromFile(url);
        } else
        {
            return downloader.downloadBitmap(url);
        }
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Bitmap bitmap = (Bitmap)result;
        // A cancelled result becomes null, and putInCache ignores null, so nothing is cached for
        // it.
        if (isCancelled())
        {
            bitmap = null;
        }
        DataHelper.putInCacheFromTask(downloader, url, bitmap);
        if (imageViewReference != null)
        {
            ImageView imageview = imageViewReference.get();
            // In the placeholder mode the view's drawable must still name this task, so a reused
            // view that now shows a newer request is not overwritten. The other modes set the
            // bitmap without that check.
            if (imageview != null && (this == DataHelper.getBitmapDownloaderTask(imageview) || downloader.mode != DownloadMode.DOWNLOAD_AND_SET_IMAGE_ASYNC))
            {
                imageview.setImageBitmap(bitmap);
            }
        }
    }
}
