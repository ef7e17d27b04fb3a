package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Checking score sorting clears the other four sort boxes, so at most one stays checked. Every
 * clear that changes a box fires that box's own listener.
 */
final class ScoreSortCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	ScoreSortCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			activity.sortByName.setChecked(false);
			activity.sortByYear.setChecked(false);
			activity.sortByAddedDate.setChecked(false);
			activity.sortByVisits.setChecked(false);
		}
		// Saves on both check and uncheck, so unchecking leaves the stored sort with no sort box
		// checked.
		activity.saveSortPreferences();
	}
}
