/*
 * Runs the CSV header check off the UI thread and shows a progress dialog meanwhile. A valid file
 * opens confirmation dialog 15 with its absolute path under "file", which ImportConfirmListener
 * later hands to CsvImportTask. An invalid file gets an error alert instead.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;

public final class CsvValidationTask extends AsyncTask<File, Void, File> {
    // tarea asíncrona que lee y comprueba la cabecera de un CSV.
    Activity dialogContext;
    final ImportarCSVActivity activity;
    private Context appContext;
    private ProgressDialog progressDialog;
 
    public CsvValidationTask(ImportarCSVActivity importar, Activity context) {
        super();
        this.activity = importar;
        dialogContext = context;
        appContext = context;
        progressDialog = new ProgressDialog(appContext);
    }

    @Override
    protected final File doInBackground(final File... file) {
        File csvInput = file[0];
        if (CsvHeaderValidator.isCsvHeaderValid(csvInput, dialogContext))
            return csvInput;
        else
            return null;
    }

    @Override
    protected final void onCancelled() {}
    
    @Override
    protected final void onPostExecute(final File file) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (file != null) {
            // Mostrar diálogo de confirmación
            Bundle args = new Bundle();
            // String key="file", String value = csvFile: choosed file to import after.
            args.putString("file", file.getAbsolutePath());
            // The confirm and close listeners both call removeDialog(15), so each showDialog here
            // rebuilds the dialog with this file's arguments.
            activity.showDialog(15, args);
        } else {
            // mostrar diálogo de error
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogContext);
            // The error alert has a title and an OK button only, with no message text.
            alertDialog.setIcon(R.drawable.ic_launcher);
            alertDialog.setTitle(activity.getResources().getString(R.string.csverrorformato));
            alertDialog.setPositiveButton(activity.getResources().getString(R.string.dialogcsvok),null);
            alertDialog.show();
        }
    }

    @Override
    protected final void onPreExecute() {
        // The same message is used by CsvImportTask, so both steps show one progress text.
        progressDialog.setMessage(activity.getResources().getString(R.string.importprocess));
        progressDialog.show();
    }
}
