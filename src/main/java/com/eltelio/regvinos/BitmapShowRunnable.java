/*
 * Posted by ImageLoadTask through runOnUiThread, so the downloaded bitmap is set on imageView from
 * the UI thread.
 */
package com.eltelio.regvinos;

import android.graphics.Bitmap;

final class BitmapShowRunnable implements Runnable {
    final ImageLoadTask task;
    final Bitmap bitmap;
    BitmapShowRunnable (ImageLoadTask loadTask, Bitmap loadedBitmap) { 
        task = loadTask;
        bitmap = loadedBitmap;
    }
    public final void run() {
        task.imageActivity.imageView.setImageBitmap(bitmap);
    }
}
