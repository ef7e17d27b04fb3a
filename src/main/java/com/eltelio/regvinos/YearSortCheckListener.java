/*
 * Keeps the year sort box exclusive. Checking it clears the score, name, added-date and visits
 * boxes, and each of those may fire its own listener and save again.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class YearSortCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	YearSortCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only a check clears the other boxes. An uncheck leaves them as they are and just saves.
		if (isChecked) {
			activity.sortByScore.setChecked(false);
			activity.sortByName.setChecked(false);
			activity.sortByAddedDate.setChecked(false);
			activity.sortByVisits.setChecked(false);
		}
		// Saves on every change, including when this box is unchecked.
		activity.saveSortPreferences();
	}
}
