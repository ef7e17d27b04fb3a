/*
 * Empties both of the helper's caches; the helper's handler posts it with a delay.
 */
package com.eltelio.imageloader;

final class ClearCacheTask
    implements Runnable
{

    final DataHelper downloader;

    ClearCacheTask(DataHelper dataHelper)
    {
        downloader = dataHelper;
    }

    @Override
    public final void run()
    {
        downloader.clearCache();
    }
}
