/*
 * Writes selected wines to a semicolon-separated UTF-8 file in a MiVinoteca folder on external
 * storage, using the AsyncTask background thread. onPreExecute shows a progress dialog, and
 * doInBackground hands its Long argument to exportCsv. exportCsv queries VinoDatabase.queryWines
 * with that argument and writes a header plus one row for each wine whose _id is a key of the
 * activity's nameCache. A non-negative argument writes the csvfichavino file with result 0, a
 * negative one writes filecsvtodos with result 100, and a failure gives -99. onPostExecute closes
 * the dialog, then shows dialog 33 for 100, or for 0 offers the file through a share chooser and
 * empties nameCache.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.eltelio.sqlite.VinoDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class ExportCsvTask extends AsyncTask
{

	public ExportCsvTask(MiVinotecaActivity act, Activity parentact)
	{
		this.activity = act;
		this.ownerActivity = parentact;
		this.ctx = this.ownerActivity;
		// Built from the owning Activity; shown by onPreExecute and dismissed by onPostExecute.
		this.progressDialog = new ProgressDialog(this.ctx);
	}

    private Integer exportCsv(Long... arg)
	{
		String cantidad = "";
		// One pass, unless the task is cancelled first; an error ends the export
		while (!this.isCancelled())
        {
			VinoDatabase vdb = new VinoDatabase(this.ctx);

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File mioviroot = new File(extStorageDirectory + "/MiVinoteca");

            if(!mioviroot.exists()) {
                // If the folder cannot be made, file creation below throws and the export ends.
                mioviroot.mkdir();
            }

            File file;

			// For example, an arg[0] of 5 writes the csvfichavino file and returns 0, while an
			// arg[0] of -1 writes filecsvtodos and returns 100.
			if (arg[0] >= 0)
			{
			  file = new File(mioviroot, this.activity.getResources().getString(R.string.csvfichavino));
			} else 
            {
			  file = new File(mioviroot, this.activity.getResources().getString(R.string.filecsvtodos));
			}
			
			FileOutputStream fos = null;
			OutputStreamWriter  osw = null;
			Cursor cs = null;
			try
			{
				vdb.open();
				cs = vdb.queryWines(arg[0]);
				
				// An existing file is deleted and recreated, so each export starts from an empty
				// file.
				if (!file.exists())
				{
					file.createNewFile();
				}
				else
				{
					file.delete();
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				osw = new OutputStreamWriter(fos, "UTF-8");
				// The header is fifteen resource strings joined by semicolons with no trailing
				// separator, matching the fifteen fields of each data row.
				osw.append(this.activity.getResources().getString(R.string.fecha_alta)+";"+this.activity.getResources().getString(R.string.csvnombre)+";"+this.activity.getResources().getString(R.string.csvanyo)+";"+this.activity.getResources().getString(R.string.csvcolor)+";"+this.activity.getResources().getString(R.string.csvuvas)+
                ";"+this.activity.getResources().getString(R.string.csvbodega)+";"+this.activity.getResources().getString(R.string.csvenvejecimiento) +";"+this.activity.getResources().getString(R.string.csvdo)+";"+this.activity.getResources().getString(R.string.csvpais)+";"+
                this.activity.getResources().getString(R.string.csvalcohol)+";"+
                this.activity.getResources().getString(R.string.csvprecio)+";"+this.activity.getResources().getString(R.string.csvcantidad)+";"+this.activity.getResources().getString(R.string.csvnotas)+";"+this.activity.getResources().getString(R.string.csvpuntuacion)+";"+this.activity.getResources().getString(R.string.codigo_barras));
                osw.append("\n");

				if (cs != null) //Make sure there is something in the cursor
				{
					if (cs.moveToFirst())
					{
						do 
						{
						  Long idVino = cs.getLong(cs.getColumnIndexOrThrow("_id"));

                          // Rows whose id is not a key of nameCache are skipped; an empty cache
                          // yields a file holding only the header.
                          if (this.activity.nameCache.containsKey(idVino))
                          {

						    String fecha = cs.getString(cs.getColumnIndexOrThrow("falta"));
	 					    String nombre  = cs.getString(cs.getColumnIndexOrThrow("nombre"));
	 					    String anyo    = String.valueOf(cs.getInt(cs.getColumnIndexOrThrow("anyo")));
	 					    String color_v = cs.getString(cs.getColumnIndexOrThrow("tipo_vino"));
	 					    String nuvas = this.activity.sRecuperarUvas(idVino);
	 					    String nbodega = cs.getString(cs.getColumnIndexOrThrow("bodega"));
	 					    String ntipo = cs.getString(cs.getColumnIndexOrThrow("tipo"));
	 					    String norigen = cs.getString(cs.getColumnIndexOrThrow("dorigen"));
	 					    String npais = cs.getString(cs.getColumnIndexOrThrow("pais"));
	 					    // Float.toString gives text such as 13.5, or 12.0 for a stored 12.
	 					    String gradoal = Float.toString(cs.getFloat(cs.getColumnIndex("alcohol")));
	 					    String npres = Float.toString(cs.getFloat(cs.getColumnIndex("precio")));

	 					    // A null aux2 becomes an empty field; other null text columns are
	 					    // written as the word null, which is what string concatenation does
	 					    // with a null reference.
	 					    if (cs.getString(cs.getColumnIndexOrThrow("aux2")) == null) 
                            {
	 			 			  cantidad = "";
	 					    } else 
                            {
	 						  cantidad = cs.getString(cs.getColumnIndexOrThrow("aux2"));
	 					    }

	 					    // Line breaks are dropped and semicolons become periods so a note
	 					    // stays in one row and one column, as "dry; long" becomes "dry. long".
	 					    // A null comentarios throws NullPointerException, which neither catch
	 					    // below handles.
	 					    String comentario = cs.getString(cs.getColumnIndexOrThrow("comentarios")).replaceAll("[\n\r]", "");
	 					    String comentarioClean = comentario.replaceAll(";", ".");
	 					    String puntuacion = Float.toString(cs.getFloat(cs.getColumnIndex("puntuacion")));

	 					   String barrasrecuperar = this.activity.sRecuperarCBarras(idVino);

	 					    // Field 12, cantidad from aux2, falls under the quantity header column.
	 					    osw.append(fecha + " ;" + nombre + " ;" + anyo + " ;" + color_v + " ;" +
		 					nuvas + " ;" + nbodega + " ;" + ntipo + " ;" + norigen +
		 					" ;"+ npais + " ;" + gradoal + " ;" + npres + " ;" + cantidad + " ;" + comentarioClean + ";"
                            + puntuacion + ";" + barrasrecuperar);
	 					   osw.append("\n");	

						  }
					    } while (cs.moveToNext());
					}
				}
                cs.close();
                osw.close();
				fos.close();
                // 0 and 100 are the only success codes, and onPostExecute switches on them.
                return (arg[0] >= 0) ? 0 : 100;
			} catch (IOException e) 
			{
				// An I/O failure is only printed; control falls to the break and the method
				// returns -99.
				e.printStackTrace();
			} catch (SQLiteException e) {
				Log.e("Mi Vinoteca", e.getMessage());
			} finally
			{
				// The file, cursor and database of the pass are closed whether it wrote the file
				// or failed; closing them a second time does nothing.
				try
				{
					// Closing the writer also closes the stream under it, so the stream is closed
					// directly only when the writer was never made.
					if (osw != null) osw.close(); else if (fos != null) fos.close();
				} catch (IOException e) {
				}
				if (cs != null) cs.close();
				vdb.close();
			}
			// A failed pass is not tried again: -99 only closes the progress dialog.
			break;
	      }
		// The loop leaves without returning after an error or once the task is cancelled.
		return -99;
	}

    @Override
	protected final Object doInBackground(Object[] params)
	{
		// The params array must itself be a Long[], as with execute(new Long[]{id}); passing loose
		// Long values to the raw execute builds an Object[], and this cast throws
		// ClassCastException.
		Long[] args = (Long[]) params;
		return this.exportCsv(args);
	}

    @Override
	protected final void onCancelled() 
	{
	}

	@Override
	protected final void onPostExecute(Object result)
	{
        // -99 and any other code fall to the default case, which does nothing once the dialog is
        // closed.
        Integer intret = (Integer) result;

        if (this.progressDialog.isShowing())
        {
        	this.progressDialog.dismiss();
        }

		switch (intret)
		{
		  case 100:	
            this.activity.showDialog(33);
			break;
		  case 0: 
			  // Get access to the external storage
           File locationFile = Environment.getExternalStorageDirectory();
           // Rebuilt from csvfichavino, so it points at the file written for a non-negative
           // argument; the two names must stay in step.
           Uri path = Uri.fromFile(new File(locationFile,  "/MiVinoteca/" +
                   this.activity.getResources().getText(R.string.csvfichavino)));
		   Intent sendIntentCsv = new Intent();
		   sendIntentCsv.setAction(Intent.ACTION_SEND);
		   sendIntentCsv.putExtra(Intent.EXTRA_STREAM, path);
		   sendIntentCsv.setType("application/csv");
		   sendIntentCsv.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getText(R.string.compartir_subject_csv));

		   this.activity.startActivity(Intent.createChooser(sendIntentCsv, this.activity.getResources().getText(R.string.compartir_title_csv_ficha)));
           // The selection is cleared only after a single-wine share; an all-wines export or a
           // failure leaves nameCache as it was.
           this.activity.nameCache.clear();

           break;
		  default:
			  break;
		}
	}

	@Override
	protected final void onPreExecute() 
	{
        // Shown before the background work starts; onPostExecute dismisses it only if it is still
        // showing.
        this.progressDialog.setMessage("Progress start...");
        this.progressDialog.show();
	}

    private Context ctx;
    final MiVinotecaActivity activity;
    private Activity ownerActivity;
    private ProgressDialog progressDialog;
}
