package com.eltelio.regvinos;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.ListView;

import com.eltelio.sqlite.VinoDatabase;

/**
 * Reloads the first wine list in the stored sort order: the query runs in the background and
 * AdapterRefresher sets the new adapter on the UI thread.
 */
final class FilterVinosTask extends AsyncTask {
	final MiVinotecaActivity owner;
	final Activity activity;
	ListView listView;
	Cursor cursor;

	FilterVinosTask(MiVinotecaActivity miVinotecaActivity, Activity parentActivity) {
		owner = miVinotecaActivity;
		activity = parentActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		if (owner.listViews.size() > 0) {
			listView = owner.listViews.get(0);
			VinoDatabase vinoDatabase = new VinoDatabase(activity);
			vinoDatabase.open();
			cursor = vinoDatabase.queryWinesSorted();
			// Fills the cursor window before the database is closed
			cursor.getCount();
			vinoDatabase.close();
			activity.runOnUiThread(new AdapterRefresher(this));
		}
		return null;
	}
}
