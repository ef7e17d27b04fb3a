package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Reacts to on and off alike by calling savePreferences for the activity.
 */
final class SortDescListener implements
android.widget.CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;
	SortDescListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	
	   @Override
	public final void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {
		AjustesVinosActivity.savePreferences(activity);
			
		}
}
