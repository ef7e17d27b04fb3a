package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Checking name sorting clears the other four sort boxes. Each box that actually changes state
 * also fires its own listener.
 */
final class NameSortCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	NameSortCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			activity.sortByScore.setChecked(false);
			activity.sortByYear.setChecked(false);
			activity.sortByAddedDate.setChecked(false);
			activity.sortByVisits.setChecked(false);
		}
		// Runs on uncheck too, which leaves every sort box clear when the sort is saved.
		activity.saveSortPreferences();
	}
}
