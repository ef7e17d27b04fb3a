/*
 * Loads bitmaps into image views by URL or file path, checking a two-level cache before fetching.
 * Recently used bitmaps are kept in an access-ordered map of strong references, and entries
 * evicted from it move to a static map of soft references. display and displayFromFile each
 * restart a ten-second timer that clears both caches. They then reuse a cached bitmap, or load one
 * synchronously or through a BitmapDownloadTask as mode selects. In the placeholder mode, a
 * DownloadedDrawable links each view to its task so a stale load for a reused view is cancelled or
 * ignored.
 */
package com.eltelio.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.eltelio.regvinos.BaseVinosActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DataHelper
{

    /**
     * Static, so every instance shares it; the garbage collector may clear a value, and
     * getBitmapFromCache then finds the empty reference and removes it.
     */
    static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    /**
     * Chooses which branch display and displayFromFile take; the default shows a placeholder and
     * sets the bitmap asynchronously.
     */
    int mode = DownloadMode.DOWNLOAD_AND_SET_IMAGE_ASYNC;
    /**
     * Set to true by displayFromFile, and nothing in this class sets it back. After that, tasks
     * started by display also read files instead of downloading.
     */
    Boolean fromFile = false;
    /**
     * Holds up to 10 bitmaps strongly, in least-recently-used order; every access here
     * synchronizes on the map itself.
     */
    private final HashMap<String, Bitmap> memoryCache = new MemoryCache(this);
    /**
     * Bound to the looper of the thread that constructs this helper, and the clear task runs on
     * that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable clearCacheTask = new ClearCacheTask(this);

    /**
     * Static bridge that lets BitmapDownloadTask reach the private putInCache.
     */
    static void putInCacheFromTask(DataHelper dataHelper, String url, Bitmap bitmap)
    {
        dataHelper.putInCache(url, bitmap);
    }

    private void putInCache(String url, Bitmap bitmap)
    {
        // Null results are not stored, so a failed load is tried again on the next request.
        if (bitmap != null)
        {
            synchronized (memoryCache)
            {
                memoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * Returns a task only while the view's current drawable is a DownloadedDrawable. It returns
     * null for any other drawable, or once the weakly held task has been collected.
     */
    static BitmapDownloadTask getBitmapDownloaderTask(ImageView imageview)
    {
        if (imageview != null)
        {
            Drawable drawable = imageview.getDrawable();
            if (drawable instanceof DownloadedDrawable)
            {
                return ((DownloadedDrawable)drawable).getTask();
            }
        }
        return null;
    }

    /**
     * Returns null when url is null, when the file is missing, or when decoding fails.
     */
    static Bitmap loadFromFile(String url)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsampling makes the decoder return a smaller bitmap than the file's full size, which
        // saves memory.
        options.inSampleSize = 6;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (url != null)
        {
            File file = null;
            try
            {
                // If this throws, file stays null, and file.exists() below throws a
                // NullPointerException. The inner catch handles it, so the method returns null.
                file = new File(BaseVinosActivity.setimgName(url));
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                try
                {
                    if (file.exists())
                    {
                        FileInputStream stream = new FileInputStream(file);
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                        stream.close();
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Removing before posting keeps at most one clear pending, so both caches are emptied 10
     * seconds after the most recent display call.
     */
    private void resetClearTimer()
    {
        handler.removeCallbacks(clearCacheTask);
        handler.postDelayed(clearCacheTask, 10000L);
    }

    /**
     * Returns false when the view's task is already loading this same URL, so no duplicate task
     * starts. Otherwise it cancels a task for another URL, or one whose url is not set yet, and
     * returns true.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageview)
    {
        BitmapDownloadTask bitmapdownloadtask = getBitmapDownloaderTask(imageview);
        if (bitmapdownloadtask != null)
        {
            String taskUrl = bitmapdownloadtask.url;
            if (taskUrl == null || !taskUrl.equals(url))
            {
                bitmapdownloadtask.cancel(true);
            } else
            {
                return false;
            }
        }
        return true;
    }

    private Bitmap getBitmapFromCache(String url)
    {
        if (url == null)
        {
            return null;
        }
        Bitmap bitmap;
        synchronized (memoryCache)
        {
            bitmap = memoryCache.get(url);
            if (bitmap != null)
            {
                // Re-insert so the entry becomes the most recently used one
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }
        // Fallback for bitmaps evicted from the memory cache; a hit here is returned without being
        // moved back into the memory cache.
        SoftReference<Bitmap> reference = softCache.get(url);
        if (reference != null)
        {
            if ((bitmap = reference.get()) != null)
            {
                return bitmap;
            }
            // Drops the entry whose bitmap the garbage collector has already cleared.
            softCache.remove(url);
        }
        return null;
    }

    final Bitmap downloadBitmap(String url)
    {
        HttpClient httpclient;
        // The sync mode runs on the caller's thread with a DefaultHttpClient; the async modes use
        // AndroidHttpClient.
        if (mode == DownloadMode.DOWNLOAD_AND_SET_IMAGE_SYNC)
        {
            httpclient = new DefaultHttpClient();
        } else
        {
            httpclient = AndroidHttpClient.newInstance("Android");
        }
        HttpGet httpget;
        try
        {
            // A malformed URL makes the HttpGet constructor throw, so the client is shut down here
            // and null is returned.
            httpget = new HttpGet(url);
        }
        catch (Exception exception)
        {
            httpclient.getConnectionManager().shutdown();
            return null;
        }
        try
        {
            HttpResponse httpresponse = httpclient.execute(httpget);
            int statusCode = httpresponse.getStatusLine().getStatusCode();
            // A status other than 200 is logged and falls through to the final null.
            if (statusCode != HttpStatus.SC_OK)
            {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
            } else
            {
                HttpEntity httpentity = httpresponse.getEntity();
                if (httpentity != null)
                {
                    InputStream inputstream = null;
                    try
                    {
                        inputstream = httpentity.getContent();
                        // FlushedInputStream makes skip calls during decoding advance fully, even
                        // when the network stream skips nothing on a call.
                        return BitmapFactory.decodeStream(new FlushedInputStream(inputstream));
                    }
                    finally
                    {
                        if (inputstream != null)
                        {
                            inputstream.close();
                        }
                        // Consuming the entity releases the connection, even when decoding threw.
                        httpentity.consumeContent();
                    }
                }
            }
        }
        catch (IOException ioexception)
        {
            httpget.abort();
            Log.w("ImageDownloader", "I/O error while retrieving bitmap from " + url, ioexception);
            return null;
        }
        catch (IllegalStateException illegalstateexception)
        {
            httpget.abort();
            Log.w("ImageDownloader", "Incorrect URL: " + url);
            return null;
        }
        catch (Exception exception)
        {
            httpget.abort();
            Log.w("ImageDownloader", "Error while retrieving bitmap from " + url, exception);
            return null;
        }
        finally
        {
            // Runs on every path, including after the decoded bitmap is returned, and closes
            // whichever client type was created.
            if (httpclient instanceof AndroidHttpClient)
            {
                ((AndroidHttpClient)httpclient).close();
            } else
            {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    public final void clearCache()
    {
        memoryCache.clear();
        softCache.clear();
    }

    /**
     * Order matters: the cache is checked first, then a null url, then any task already running
     * for the view, and only then a new load.
     */
    public final void display(String url, ImageView imageview)
    {
        resetClearTimer();
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null)
        {
            // Cancels an in-flight task for a different URL so it cannot overwrite the cached
            // image later; the return value is not needed here.
            cancelPotentialDownload(url, imageview);
            imageview.setImageBitmap(bitmap);
            return;
        }
        // Checked after the cache lookup, because getBitmapFromCache returns null for a null url.
        if (url == null)
        {
            imageview.setImageDrawable(null);
            return;
        }
        if (!cancelPotentialDownload(url, imageview))
        {
            return;
        }
        if (mode == DownloadMode.DOWNLOAD_AND_SET_IMAGE_SYNC)
        {
            // Blocks the calling thread for the whole download, then caches the bitmap and sets
            // it, even if it is null.
            Bitmap downloaded = downloadBitmap(url);
            putInCache(url, downloaded);
            imageview.setImageBitmap(downloaded);
        } else if (mode == DownloadMode.ONLY_DOWNLOAD_ASYNC)
        {
            // No placeholder is set in this mode, so cancelPotentialDownload cannot find this task
            // later, and onPostExecute sets the bitmap without checking.
            imageview.setMinimumHeight(156);
            new BitmapDownloadTask(this, imageview).execute(new String[] {
                url
            });
        } else if (mode == DownloadMode.DOWNLOAD_AND_SET_IMAGE_ASYNC)
        {
            BitmapDownloadTask task = new BitmapDownloadTask(this, imageview);
            // The placeholder must be in place before execute, so that getBitmapDownloaderTask can
            // find the task both when the task finishes and when the view is reused.
            imageview.setImageDrawable(new DownloadedDrawable(task));
            imageview.setMinimumHeight(156);
            task.execute(new String[] {
                url
            });
        }
    }

    /**
     * Works like display, but sets fromFile first, so both the sync branch and the tasks read
     * local files through loadFromFile.
     */
    public final void displayFromFile(String url, ImageView imageview)
    {
        resetClearTimer();
        Bitmap cached = getBitmapFromCache(url);
        fromFile = true;
        if (cached != null)
        {
            cancelPotentialDownload(url, imageview);
            imageview.setImageBitmap(cached);
            return;
        }
        if (url == null)
        {
            imageview.setImageDrawable(null);
            return;
        }
        if (!cancelPotentialDownload(url, imageview))
        {
            return;
        }
        if (mode == DownloadMode.DOWNLOAD_AND_SET_IMAGE_SYNC)
        {
            Bitmap bitmap = loadFromFile(url);
            putInCache(url, bitmap);
            imageview.setImageBitmap(bitmap);
        } else if (mode == DownloadMode.ONLY_DOWNLOAD_ASYNC)
        {
            imageview.setMinimumHeight(156);
            new BitmapDownloadTask(this, imageview).execute(new String[] {
                url
            });
        } else if (mode == DownloadMode.DOWNLOAD_AND_SET_IMAGE_ASYNC)
        {
            BitmapDownloadTask task = new BitmapDownloadTask(this, imageview);
            imageview.setImageDrawable(new DownloadedDrawable(task));
            imageview.setMinimumHeight(156);
            task.execute(new String[] {
                url
            });
        }
    }
}
