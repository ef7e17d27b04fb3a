/*
 * On a tap, asks for confirmation before an import. OK calls BackupVinosActivity.importDatabase
 * through ImportConfirmOkListener, and cancel goes to ImportCancelListener, which does nothing.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.view.View;

final class ImportConfirmClickListener implements View.OnClickListener {
    final BackupVinosActivity activity;

    ImportConfirmClickListener(BackupVinosActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.confirmimport);
        builder.setTitle(R.string.confirmimporttitle);
        // Both button listeners get this object and reach the activity through its activity field.
        builder.setPositiveButton(android.R.string.ok,
                new ImportConfirmOkListener(this));
        builder.setNegativeButton(android.R.string.cancel,
                new ImportCancelListener(this));
        // Create the AlertDialog object and show it
        builder.create();
        builder.show();

    }
}
