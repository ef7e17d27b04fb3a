/*
 * Shows the connection-error toast. ImageLoadTask posts it through its Handler when no network is
 * found or the download throws.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
    final ImageLoadTask task;
    ErrorToastRunnable (ImageLoadTask loadTask) { task = loadTask; }
    public final void run() {
        Toast.makeText(task.context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
    }
}
