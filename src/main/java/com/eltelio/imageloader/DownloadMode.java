package com.eltelio.imageloader;

/**
 * How DataHelper loads an image: in the calling thread and set at once, in a task without a
 * placeholder, or in a task whose placeholder drawable holds the task.
 */
public final class DownloadMode {

    public static final int DOWNLOAD_AND_SET_IMAGE_SYNC = 0;
    public static final int ONLY_DOWNLOAD_ASYNC = 1;
    public static final int DOWNLOAD_AND_SET_IMAGE_ASYNC = 2;
}
