package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Cancel listener for the import dialog. Cancelling takes no action.
 */
final class ImportCancelListener2 implements DialogInterface.OnCancelListener {
    final ImportarCSVActivity activity;
    ImportCancelListener2(ImportarCSVActivity importarCSVActivity) { 
        activity = importarCSVActivity;
    }
    public final void onCancel(DialogInterface dialog) {
    }
}
