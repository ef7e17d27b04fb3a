/*
 * On a tap, shows a confirmation dialog before a backup. Its OK button reaches
 * BackupVinosActivity.Export through BackupConfirmOkListener, and its cancel button goes to
 * BackupCancelListener, which does nothing.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.view.View;

final class BackupConfirmClickListener implements View.OnClickListener {

    final BackupVinosActivity activity;

    BackupConfirmClickListener(BackupVinosActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.confirmbackup);
        builder.setTitle(R.string.confirmbackuptitle);
        // Both button listeners get this object rather than the activity, and reach the activity
        // through its activity field.
        builder.setPositiveButton(android.R.string.ok,
                new BackupConfirmOkListener(this));
        builder.setNegativeButton(android.R.string.cancel,
                new BackupCancelListener(this));
        // Create the AlertDialog object and show it
        builder.create();
        builder.show();

    }
}
