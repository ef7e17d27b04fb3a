/*
 * Runs BackupVinosActivity.Export when the backup confirmation is accepted, reaching the activity
 * through the listener that built the dialog.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class BackupConfirmOkListener implements DialogInterface.OnClickListener {

    final BackupConfirmClickListener owner;
    BackupConfirmOkListener(BackupConfirmClickListener owner){
        this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        owner.activity.Export();

    }
}
