/*
 * Handles the cancel button of the backup confirmation dialog by doing nothing, so Export is never
 * called.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class BackupCancelListener implements DialogInterface.OnClickListener {

    final BackupConfirmClickListener owner;

    BackupCancelListener(BackupConfirmClickListener owner){

        this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
