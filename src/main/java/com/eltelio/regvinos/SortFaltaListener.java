/*
 * Keeps the falta box as the only checked box of the sort group in AjustesVinosActivity, and saves
 * the settings after every change.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SortFaltaListener implements CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;
	SortFaltaListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// Checking clears the five options listed, then calls savePreferences whether checked or
		// not.
		if (isChecked) {
			// Each setChecked(false) fires that box's own listener only when the box was checked
			// before.
			activity.checkPuntuacion.setChecked(false);
			activity.checkNombre.setChecked(false);
			activity.checkAnyo.setChecked(false);
			activity.checkDorigen.setChecked(false);
			activity.checkCantidad.setChecked(false);
		}
		AjustesVinosActivity.savePreferences(activity);
		}
	}
