/*
 * Saves the settings activity's preferences through AjustesVinosActivity.savePreferences whenever
 * an attached compound button changes, whatever its new state.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AjustesVinosActivity activity;

	SettingsCheckListener(AjustesVinosActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonCheckbox,
			boolean isChecked) {
		AjustesVinosActivity.savePreferences(activity);
	}
}
