/*
 * Cancel listener for the CSV import screen. Its onCancel body is empty, so cancelling changes no
 * activity state.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class ImportDialogCancelListener implements DialogInterface.OnCancelListener {
    final ImportarCSVActivity activity;
    ImportDialogCancelListener(ImportarCSVActivity importarCSVActivity) { 
        activity = importarCSVActivity;
    }
    public final void onCancel(DialogInterface dialog) {
    }
}
