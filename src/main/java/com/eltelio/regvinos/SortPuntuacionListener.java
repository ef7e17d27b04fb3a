package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SortPuntuacionListener implements CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;
	SortPuntuacionListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// Checking clears the five other options. Each one that changes fires its own listener, so
		// savePreferences may run several times.
		if (isChecked) {
			activity.checkNombre.setChecked(false);
			activity.checkAnyo.setChecked(false);
			activity.checkFalta.setChecked(false);
			activity.checkDorigen.setChecked(false);
			activity.checkCantidad.setChecked(false);
		}
		AjustesVinosActivity.savePreferences(activity);
		}
	}
