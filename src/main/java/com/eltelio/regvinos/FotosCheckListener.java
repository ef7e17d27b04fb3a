package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Any checked change of its toggle calls savePreferences, with no other effect.
 */
final class FotosCheckListener implements
android.widget.CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;
	FotosCheckListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	
	    @Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	final boolean isChecked) {
	    	AjustesVinosActivity.savePreferences(activity);
	}
}
