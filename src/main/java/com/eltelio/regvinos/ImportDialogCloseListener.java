/*
 * Closes dialog 15 with removeDialog, so the next showDialog builds a fresh dialog with that
 * file's arguments.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class ImportDialogCloseListener implements DialogInterface.OnClickListener {
    final ImportarCSVActivity activity;
    ImportDialogCloseListener (ImportarCSVActivity csv) { 
        activity = csv;
    }
    public final void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(15);
    }
}
