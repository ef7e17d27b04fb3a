package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Click on the file list: a folder is listed in its place, a .csv file is validated.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

	final ImportarCSVActivity activity;

	FileItemClickListener(ImportarCSVActivity importar) {
		activity = importar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = new File(activity.fullPaths.get(position));
		if (file.isDirectory()) {
			activity.getDir(file.getPath());
		} else {
			new CsvValidationTask(activity, activity).execute(new File[] { file });
		}
	}
}
