package com.eltelio.regvinos;

import android.app.ProgressDialog;

/**
 * Shows a message in a progress dialog of the backup screen. The Drive transfer threads post it to
 * the UI thread, the only thread that may change the dialog's views.
 */
final class ProgressMessageRunnable implements Runnable {

    final ProgressDialog dialog;
    final String message;

    ProgressMessageRunnable(ProgressDialog dialog, String message){
        this.dialog=dialog;
        this.message=message;
    }

    @Override
    public final void run() {
        dialog.setMessage(message);
    }
}
