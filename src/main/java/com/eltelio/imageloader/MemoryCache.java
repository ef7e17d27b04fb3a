/*
 * Access-ordered map holding up to ten bitmaps. It evicts the least recently used entry into
 * DataHelper's static soft-reference cache.
 */
package com.eltelio.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class MemoryCache extends LinkedHashMap<String, Bitmap>
{

    final DataHelper downloader;

    MemoryCache(DataHelper dataHelper)
    {
        // true orders entries by access instead of insertion, so the eldest entry is the least
        // recently used; 5 is only the initial capacity.
        super(5, 0.75F, true);
        downloader = dataHelper;
    }

    // Entries pushed out of the memory cache move to the soft-reference cache
    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> entry)
    {
        boolean flag;
        // Checked after each insertion: adding an 11th entry evicts the eldest, which keeps the
        // size at 10.
        if (size() > 10)
        {
            DataHelper.softCache.put(entry.getKey(), new SoftReference<Bitmap>(entry.getValue()));
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
