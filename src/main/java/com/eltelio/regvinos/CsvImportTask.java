/*
 * Imports the chosen rows of a ";"-separated UTF-8 CSV into VinoDatabase on a background thread.
 * ImportConfirmListener starts it with the file path. onPreExecute shows a progress dialog, and
 * importCsv reads the file line by line. It inserts each line whose line number is a key in
 * activity.selectedNames, then stores the grape list and any barcode for that wine. onPostExecute
 * closes the progress dialog and shows either a success alert, whose button leads through
 * ImportDoneListener to MiVinotecaActivity, or an error alert.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eltelio.sqlite.VinoDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

 final class CsvImportTask extends AsyncTask<String, String, Boolean> {
    /**
     * Used for both alerts and for saving varietals, and read by ImportDoneListener to build its
     * Intent.
     */
    Activity dialogContext;
    final ImportarCSVActivity activity;
    private Context appContext;
    private ProgressDialog progressDialog;
 
    public CsvImportTask(ImportarCSVActivity importar, Activity context) {
        super();
        this.activity = importar;
        dialogContext = context;
        appContext = context;
        progressDialog = new ProgressDialog(appContext);
    }
 
    /**
     * Returns true when at least one row was inserted and no exception ended the loop. Rows
     * inserted before a failure stay in the database even when the result is false.
     */
    private Boolean importCsv(final String... passFromCaller) {
        boolean result = false;
        File csvInput = new File (passFromCaller[0].toString());
        // An empty or missing file skips all work and returns false.
        if (csvInput.length() > 0) {
            // procesar fichero...
            VinoDatabase vdb = null;
            InputStreamReader in = null;
            try {
                // The line counter starts at 1 for the header and matches the keys of
                // selectedNames.
                int indice=1;
                // The database is opened once for the whole file, and every insert goes through
                // this one connection.
                vdb = new VinoDatabase (activity.getApplicationContext());
                vdb.open();
                BufferedInputStream instream = new BufferedInputStream(new FileInputStream(csvInput));
                in = new InputStreamReader(instream, "UTF-8");
                BufferedReader reader = new BufferedReader(in);
                String line = reader.readLine();
                while (line != null) {
                    String [] columns = line.split(";");
                   // saltarse la cabecera y las filas no seleccionadas
                    if (indice >1 && activity.selectedNames.containsKey(indice)) {
                        Log.i("MiVinoteca", "IMPORTANDO VINO : " + columns[1].toString());
                        // The date in column 0 is read but not stored. Both dates passed to
                        // insertWine come from the clock at import time.
                        columns[0].toString().trim();
                        // Column positions follow the header order checked by CsvHeaderValidator.
                        // A selected row with fewer than fourteen fields throws, which ends the
                        // import with false.
                        String nombreVino = columns[1].toString().trim();
                        String anyo = columns[2].toString().trim();
                        String color = columns[3].toString().trim();
                        String uvas = columns[4].toString().trim();
                        String bodega = columns[5].toString().trim();
                        String envejecimiento = columns[6].toString().trim();
                        String denominacion =columns[7].toString().trim();
                        String pais = columns[8].toString().trim();
                        String alcohol = columns[9].toString().trim();
                        String precio = columns[10].toString().trim();
                        String cantidad = columns[11].toString().trim();
                        String notas = columns[12].toString().trim();
                        String puntuacion = columns[13].toString().trim();
                        // A fifteenth column, the barcode, is optional. When it is blank, none is
                        // recorded.
                        String codigoBarras = "";
                        if (columns.length > 14)
                            codigoBarras = columns[14].toString().trim();
                        Calendar calendario = Calendar.getInstance();
                        // sdf gives the registration date, for example "05-03-2021", and sdf2 a
                        // full timestamp such as "05-03-2021 14:07:09".
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendario2 = Calendar.getInstance();
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // Only the language code of the device default locale is stored, for
                        // example "es".
                        String idioma = Locale.getDefault().getLanguage();
                        long idVino = -1;
                        // Score, price and alcohol go through Float.parseFloat, and the year
                        // through Integer.parseInt. A value such as "12,5" throws
                        // NumberFormatException, which the generic catch turns into false, and the
                        // import stops at that row.
                        idVino = vdb.insertWine(color, Float.parseFloat(puntuacion), nombreVino, bodega, Integer.valueOf(Integer.parseInt(anyo)),
                                    envejecimiento, "", Float.parseFloat(precio), Float.parseFloat(alcohol), denominacion, notas, pais,
                                    sdf.format(calendario.getTime()).toString(), idioma, sdf2.format(calendario2.getTime()).toString(), cantidad, true );
                        // procesar las uvas de un vino.
                        if (idVino >= 0) {
                            // A blank grape field stores no varietals for the wine.
                            if (uvas.length() > 0) {
                                AppHelper helper = new AppHelper();
                                helper.saveVarietals(idVino, uvas, dialogContext);
                             }
                            if (!codigoBarras.trim().equals("")) {
                                    vdb.addMetadata(idVino, codigoBarras, null, null);
                            }
                            // A single successful insert is enough to report success, even if
                            // later selected rows are never reached.
                            result = true;
                        }
                        else {
                            // si falla una inserción dejamos de importar
                            break;
                        }
                    }
                    // The counter moves on for every line, imported or not, so keys stay aligned
                    // to file lines. The first data line is key 2, and the fifth line of the file
                    // is key 5.
                    indice+=1;
                    line = reader.readLine();
               }
                vdb.close();
            }  catch (IOException e) {
                // algo mal con la E/S del CSV
                result = false;
            } catch (Exception e  ) {
                // error desconocido.
                result = false;
            }  finally{
                // An exception skips the close above, so the database is closed here as well.
                if (vdb != null) {
                    vdb.close();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {  }
            } 
        }
        return result;
    }
    
  @Override
  protected Boolean doInBackground(final String... passFromCaller) {
      // Runs on the worker thread and reads selectedNames as the UI left it when the import was
      // confirmed.
      return importCsv (passFromCaller);
  }

  @Override
  protected void onPreExecute() {
    // Runs on the UI thread before importCsv, so the progress dialog is visible for the whole
    // import.
    progressDialog.setMessage(activity.getResources().getString(R.string.importprocess));
    progressDialog.show();
  }

  @Override
  protected void onPostExecute(final Boolean result) {
      if (progressDialog.isShowing()) {
          progressDialog.dismiss();
      }
      // Both alerts share the csvimportok title and differ only in message and button action. The
      // error alert's button just closes it.
      if (result) {
          AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogContext);
          alertDialog.setIcon(R.drawable.logopp);
          alertDialog.setTitle(activity.getResources().getString(R.string.csvimportok));
          alertDialog.setMessage(activity.getResources().getString(R.string.dialogcsvimportok));
          alertDialog.setPositiveButton(activity.getResources().getString(R.string.dialogcsvok), new ImportDoneListener(this) );
          alertDialog.show();
      } else {
          // crear un dialogo informando del error.
          AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogContext);
          alertDialog.setIcon(R.drawable.logopp);
          alertDialog.setTitle(activity.getResources().getString(R.string.csvimportok));
          alertDialog.setMessage(activity.getResources().getString(R.string.dialogcsvimportko));
          alertDialog.setPositiveButton(activity.getResources().getString(R.string.dialogcsvok),null);
          alertDialog.show();
      }
  }

@Override
protected void onCancelled() {
}
}
