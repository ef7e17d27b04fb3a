package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Calls savePreferences on every change of its toggle, whether it was turned on or off.
 */
final class SortAscListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {
final AjustesVinosActivity activity;
	SortAscListener(AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	
	    @Override
		public final void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {
	    	AjustesVinosActivity.savePreferences(activity);
		}

}
