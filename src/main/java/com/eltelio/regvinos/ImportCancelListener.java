/*
 * Handles the cancel button of the import confirmation dialog by doing nothing, so importDatabase
 * is never called.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class ImportCancelListener implements DialogInterface.OnClickListener {

    final ImportConfirmClickListener owner;

    ImportCancelListener(ImportConfirmClickListener owner){

        this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
