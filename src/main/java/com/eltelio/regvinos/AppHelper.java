package com.eltelio.regvinos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.eltelio.sqlite.VinoDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class AppHelper {

	/**
	 * Returns the grape's id, inserting the grape first when findGrapeId gives a negative id. It
	 * opens and closes its own database connection.
	 */
	private static long findOrCreateId(String grapeName, Activity context) {
		VinoDatabase dbHelper = new VinoDatabase(context);
        dbHelper.open();
		long id = dbHelper.findGrapeId(grapeName);
		if(id < 0){
			id = dbHelper.insertGrape(grapeName);
		}
		dbHelper.close();
		return id;
	}
	
	/**
	 * Reads the stored user from the local database and closes the connection before returning.
	 */
	public static UserCredentials loadUser(Activity context) {
		VinoDatabase vinoDatabase = new VinoDatabase(context);
		vinoDatabase.open();
		UserCredentials credentials = vinoDatabase.getUser();
		vinoDatabase.close();
		return credentials;
	}

	/**
	 * Decodes the image at growing sizes and writes each decode within 1100 pixels (or the first
	 * decode, whatever its size) to MiVinoteca/Images/ishared.png on external storage.
	 */
	public static File resizeImage(File file) {
		File bitmapFile = null;
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();

		factoryOptions.inSampleSize = 4;

		int imageHeight;
		int imageWidth;
		Bitmap resizedBitmap;
		boolean resize = true;
		// Starts at sample 4 and lowers it while the decode fits within 1100x1100. It stops at
		// sample 1, on a decode over 1100, or when decoding fails. Example: a 4000x3000 photo at
		// sample 4 decodes to 1000x750, so it is decoded again; at sample 3 it is 1333x1000, so
		// the file keeps the 1000x750 decode.
		while (resize) {
			resizedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), factoryOptions);
			if (resizedBitmap != null) {
				imageHeight = resizedBitmap.getHeight();
				imageWidth = resizedBitmap.getWidth();

				if (imageHeight <= 1100 && imageWidth <= 1100) {
					if (factoryOptions.inSampleSize > 1) {
						factoryOptions.inSampleSize = factoryOptions.inSampleSize - 1;
					} else {
						resize = false;
					}
				} else {
					resize = false;
					// A decode over 1100 is written only when no smaller one was
					if (bitmapFile != null) {
						continue;
					}
				}
			} else {
				resize = false;
			}
			// The file is rewritten on every pass that fits, so it holds the last decode within
			// 1100, or the first decode when even that is larger. The Images folder must already
			// exist. Exceptions are swallowed and the File is still returned.
			try {
				String filePath = Environment.getExternalStorageDirectory().toString();

				bitmapFile = new File(filePath + "/MiVinoteca/Images", "ishared.png");
				bitmapFile.createNewFile();

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
				byte[] imageData = byteArrayOutputStream.toByteArray();
				FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
				try {
					fileOutputStream.write(imageData);
				} finally {
					fileOutputStream.close();
				}

			} catch (Exception error) {

			}
		}
		return bitmapFile;
	}

	public static boolean saveVarietals(Long wineId, String varietals, Activity context) {
		int percentage = 0;
		int grapeId = 0;
		// varietals must be non-null. Entries are separated by commas and trimmed.
		String[] grapeNames = varietals.split(",");
		VinoDatabase vinoDatabase = new VinoDatabase(context);
		vinoDatabase.open();
		for (int i = 0; i < grapeNames.length; i++) {
			// Entries look like "<grape> <percent>%"
			if (grapeNames[i].indexOf("%") > 0) {

				// Example: "Tempranillo 85%" gives percentage 85 and grape "Tempranillo". An entry
				// with % but no space before the number throws.
				percentage = Integer.parseInt(grapeNames[i].substring(grapeNames[i].lastIndexOf(" "),
						grapeNames[i].indexOf("%")).trim());
				grapeId = (int) findOrCreateId(grapeNames[i].substring(0, grapeNames[i].lastIndexOf(" ")).trim(), context);
			} else {
				// Entries without % are linked with percentage 0.
				percentage = 0;
				grapeId = (int) findOrCreateId(grapeNames[i].trim(), context);
			}
			vinoDatabase.addGrapeLink(wineId.longValue(), grapeId, percentage);
		}
        vinoDatabase.close();

		// Always returns true. Failures surface only as exceptions.
		return true;
	}
}
