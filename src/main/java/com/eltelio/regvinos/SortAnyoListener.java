/*
 * Makes the year sort option exclusive: checking it unchecks the other five sort toggles. Every
 * change, on or off, then saves the preferences.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SortAnyoListener implements CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;
	SortAnyoListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			activity.checkPuntuacion.setChecked(false);
			activity.checkNombre.setChecked(false);
			activity.checkFalta.setChecked(false);
			activity.checkDorigen.setChecked(false);
			activity.checkCantidad.setChecked(false);
		}
		AjustesVinosActivity.savePreferences(activity);
		}
	}
