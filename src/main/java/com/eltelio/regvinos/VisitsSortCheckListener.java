/*
 * Keeps the visits sort box exclusive. Checking it clears the score, name, year and added-date
 * boxes, and each of those may fire its own listener and save again.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class VisitsSortCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	VisitsSortCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking clears no other box, so after an uncheck no sort box may remain checked.
		if (isChecked) {
			activity.sortByScore.setChecked(false);
			activity.sortByName.setChecked(false);
			activity.sortByYear.setChecked(false);
			activity.sortByAddedDate.setChecked(false);
		}
		// Saves on every change, whether this box was checked or unchecked.
		activity.saveSortPreferences();
	}
}
