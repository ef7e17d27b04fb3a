/*
 * Decides whether a CSV file starts with the header row the importer expects. It reads only the
 * first line as UTF-8 and splits it on ";". Its first fourteen fields must equal, in order, the
 * localized header strings from the app resources. An empty or unreadable file, or any exception,
 * gives false, and columns after the fourteenth are ignored, so the optional barcode column is
 * accepted.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

final class CsvHeaderValidator {
    /**
     * Returns true only when every one of the fourteen header fields matches. CsvValidationTask
     * calls it on a worker thread.
     */
    public static boolean isCsvHeaderValid(File csvFile, Activity activity) {
        boolean valid = false;
        // A missing file also reports length 0, so it is rejected without being opened.
        if (csvFile.length() > 0) {
            InputStreamReader in = null;
            try {
                BufferedInputStream instream = new BufferedInputStream(new FileInputStream(csvFile));
                in = new InputStreamReader(instream, "UTF-8");
                String headerLine = new BufferedReader(in).readLine();
                if (headerLine != null) {
                    // A header with fewer than fourteen fields makes the indexing below throw
                    // ArrayIndexOutOfBoundsException. The generic catch turns that into false.
                    String[] headerColumns = headerLine.split(";");
                    Resources projectHeaders = activity.getResources();
                    // The comparison is exact and case-sensitive, with no trimming, against
                    // strings for the device language. A header written with a trailing space, or
                    // in another language, fails.
                    valid = projectHeaders.getString(R.string.fecha_alta).equals(headerColumns[0]) && 
                            projectHeaders.getString(R.string.csvnombre).equals(headerColumns[1]) &&
                            projectHeaders.getString(R.string.csvanyo).equals(headerColumns[2]) &&
                            projectHeaders.getString(R.string.csvcolor).equals(headerColumns[3]) &&
                            projectHeaders.getString(R.string.csvuvas).equals(headerColumns[4]) &&
                            projectHeaders.getString(R.string.csvbodega).equals(headerColumns[5]) &&
                            projectHeaders.getString(R.string.csvenvejecimiento).equals(headerColumns[6]) &&
                            projectHeaders.getString(R.string.csvdo).equals(headerColumns[7]) &&
                            projectHeaders.getString(R.string.csvpais).equals(headerColumns[8]) &&
                            projectHeaders.getString(R.string.csvalcohol).equals(headerColumns[9]) &&
                            projectHeaders.getString(R.string.csvprecio).equals(headerColumns[10]) &&
                            projectHeaders.getString(R.string.csvcantidad).equals(headerColumns[11]) &&
                            projectHeaders.getString(R.string.csvnotas).equals(headerColumns[12]) &&
                            projectHeaders.getString(R.string.csvpuntuacion).equals(headerColumns[13]);
                }
            } catch (IOException e) {
                // algún error de entrada/salida en el CSV
            } catch (Exception e  ) {
                // error desconocido
            }  finally {
                // cerramos el lector del fichero
                try {
                    // Closing the reader also closes the buffered and file streams it wraps.
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return valid;
    }
    
}
