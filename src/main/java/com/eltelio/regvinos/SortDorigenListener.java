/*
 * Checking the origin sort option unchecks the other five sort toggles. Any toggle that actually
 * changes fires its own listener, and then savePreferences runs for this change.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SortDorigenListener implements CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;
	SortDorigenListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			activity.checkPuntuacion.setChecked(false);
			activity.checkNombre.setChecked(false);
			activity.checkFalta.setChecked(false);
			activity.checkAnyo.setChecked(false);
			activity.checkCantidad.setChecked(false);
		}
		AjustesVinosActivity.savePreferences(activity);
		}
	}
