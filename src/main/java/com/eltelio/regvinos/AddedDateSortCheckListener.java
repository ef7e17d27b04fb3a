package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Checking added-date sorting clears the other four sort boxes. Each one that changes fires its
 * own change listener.
 */
final class AddedDateSortCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	AddedDateSortCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			activity.sortByScore.setChecked(false);
			activity.sortByName.setChecked(false);
			activity.sortByYear.setChecked(false);
			activity.sortByVisits.setChecked(false);
		}
		// Saves on both states, so unchecking stores the sort with no sort box checked.
		activity.saveSortPreferences();
	}
}
