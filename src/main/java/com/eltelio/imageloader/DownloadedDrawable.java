/*
 * Lets DataHelper and BitmapDownloadTask find, from an image view's current drawable, which task
 * is loading into that view.
 */
package com.eltelio.imageloader;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

// Transparent placeholder that remembers the task loading the image
final class DownloadedDrawable extends ColorDrawable
{

    /**
     * Weak, so the placeholder does not keep the task alive; getTask returns null once the task
     * has been collected.
     */
    private final WeakReference<BitmapDownloadTask> taskReference;

    public DownloadedDrawable(BitmapDownloadTask bitmapdownloadtask)
    {
        super(0);
        taskReference = new WeakReference<BitmapDownloadTask>(bitmapdownloadtask);
    }

    public final BitmapDownloadTask getTask()
    {
        return taskReference.get();
    }
}
