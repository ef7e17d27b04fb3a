/*
 * Keeps the nombre box as the only checked box of the sort group in AjustesVinosActivity, and
 * saves the settings on every change.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SortNombreListener implements CompoundButton.OnCheckedChangeListener {
	
	final AjustesVinosActivity activity;
	SortNombreListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// Checking clears the five options listed. Unchecking touches nothing else and only calls
		// savePreferences.
		if (isChecked) {
			activity.checkPuntuacion.setChecked(false);
			activity.checkAnyo.setChecked(false);
			activity.checkFalta.setChecked(false);
			activity.checkDorigen.setChecked(false);
			activity.checkCantidad.setChecked(false);
		}
		// Runs after the unchecks, so the saved settings see the final state of the whole group.
		AjustesVinosActivity.savePreferences(activity);
		}
	}
