/*
 * Wraps an HTTP body before BitmapFactory decodes it, so that skip advances the full requested
 * count unless the stream ends.
 */
package com.eltelio.imageloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FlushedInputStream extends FilterInputStream
{

    public FlushedInputStream(InputStream inputstream)
    {
        super(inputstream);
    }

    // Keeps skipping until done; reads one byte when the wrapped stream skips nothing
    @Override
    public final long skip(long byteCount)
        throws IOException
    {
        long totalSkipped;
        long skipped;
        for (totalSkipped = 0L; totalSkipped < byteCount; totalSkipped += skipped)
        {
            skipped = in.skip(byteCount - totalSkipped);
            if (skipped == 0L)
            {
                // Example: for skip(100), if the wrapped stream skips 40 and then 0, one byte is
                // read, making the total 41, and the loop continues. A return of -1 means end of
                // stream and stops the loop short.
                if (read() < 0)
                {
                    break;
                }
                skipped = 1L;
            }
        }

        return totalSkipped;
    }
}
