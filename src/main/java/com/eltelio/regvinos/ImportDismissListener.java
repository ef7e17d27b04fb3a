/*
 * Dismiss listener for the CSV import screen. Its onDismiss body is empty, so dismissing changes
 * no activity state.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class ImportDismissListener implements DialogInterface.OnDismissListener {
    final ImportarCSVActivity activity;
    ImportDismissListener(ImportarCSVActivity importarCSVActivity) { 
       activity = importarCSVActivity;
    }
    public final void onDismiss(DialogInterface dialog) {
    }
}
