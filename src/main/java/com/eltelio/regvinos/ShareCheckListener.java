/*
 * When sharing is switched on and the local database has no user id, this starts a SyncWinesTask.
 * On every change, whether the box is checked or not, it saves the settings.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.widget.CompoundButton;

import com.eltelio.sqlite.VinoDatabase;

final class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity ajustesActivity;
	final Activity activity;

	ShareCheckListener(AjustesVinosActivity settingsActivity, Activity currentActivity) {
		this.ajustesActivity = settingsActivity;
		this.activity = currentActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			VinoDatabase db = new VinoDatabase(activity);
			// The database is opened only for the user id check and is closed again before the
			// settings are saved.
			db.open();

			if (db.getUserId() == null) {
				final AppHelper appHelper = new AppHelper();

				SyncWinesTask task = new SyncWinesTask(appHelper, activity);
				task.execute(activity);
			}

			db.close();
		}
		AjustesVinosActivity.savePreferences(ajustesActivity);
	}
}
