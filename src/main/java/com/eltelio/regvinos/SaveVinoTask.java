package com.eltelio.regvinos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.eltelio.sqlite.VinoDatabase;

import java.io.File;
import java.net.URL;

/**
 * Copies the shared wine's photos into the local image folder, records them for the new local
 * wine and opens it in AltaVinosActivity. execute takes the local wine id.
 */
final class SaveVinoTask extends AsyncTask {
	final ConsultaVinosActivityShared activity;
	Context context;

	public SaveVinoTask(ConsultaVinosActivityShared parentActivity, Activity parentContext) {
		activity = parentActivity;
		context = parentContext;
	}

	// Downloads one full-size image under its own name. Returns the name, or null when there is
	// no image or the download fails.
	private static String saveImage(String imgName) {
		if (imgName == null || imgName.trim().equals("")) {
			return null;
		}
		try {
			File file = new File(BaseVinosActivity.setimgName(imgName));
			file.getParentFile().mkdirs();
			BaseVinosActivity.InputStreamToFile(
					new URL(BaseVinosActivity.MVINOTECA_SERVER_IMAGES_PATH + imgName).openStream(),
					file.getPath());
			return file.exists() ? imgName : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Long vinoId = (Long) params[0];
		String frontal = saveImage(activity.vino.getImgF());
		String trasera = saveImage(activity.vino.getImgT());

		VinoDatabase vinoDatabase = new VinoDatabase(activity);
		vinoDatabase.open();
		vinoDatabase.savePhotos(vinoId, frontal, trasera);
		vinoDatabase.close();
		return vinoId;
	}

	@Override
	protected final void onPostExecute(Object vinoId) {
		Intent intent = new Intent(context, AltaVinosActivity.class);
		intent.putExtra("_id", ((Long) vinoId).longValue());
		activity.startActivityForResult(intent, 1);
	}
}
