package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * "Don't show again" box of dialog 36: saves the CHANGELOG preference as it changes.
 */
final class ChangelogCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MiVinotecaActivity activity;

	ChangelogCheckListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.GrabarMostrarChangelog(!isChecked);
	}
}
