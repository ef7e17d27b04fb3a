/*
 * OK button of the import success alert. It starts MiVinotecaActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in the task, the screens above it,
 * including the import screen, are finished.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.content.Intent;

final class ImportDoneListener implements DialogInterface.OnClickListener {
    final CsvImportTask task;
    ImportDoneListener (CsvImportTask importTask) {
        task = importTask;
    }
    public final void onClick(DialogInterface dialog, int which) {
        Intent myintent = new Intent(task.dialogContext, MiVinotecaActivity.class);
        myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        task.activity.startActivity(myintent);
    }
}
