/*
 * Confirm button of dialog 15. It starts CsvImportTask with the path stored under "file" by
 * CsvValidationTask, then removes the dialog so the next file gets a fresh one.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

final class ImportConfirmListener implements DialogInterface.OnClickListener {
    final ImportarCSVActivity activity;
    Activity context;
    private final Bundle arguments;
    ImportConfirmListener (ImportarCSVActivity csv, Activity context, Bundle args) {
        activity = csv;
        this.context = context;
        arguments = args;
    }
    public final void onClick(DialogInterface dialog, int which) {
        new CsvImportTask(activity, context).execute(arguments.getString("file"));
        activity.removeDialog(15);
    }
}
