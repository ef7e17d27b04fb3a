/*
 * Shows message as a short toast through the application context when run; as a Runnable it can be
 * handed to runOnUiThread.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    String message="";
    final BackupVinosActivity activity;
    ToastRunnable(BackupVinosActivity activity, String message){
        this.message=message;
        this.activity=activity;
    }
    @Override
    public final void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
