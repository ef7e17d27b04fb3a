package com.eltelio.regvinos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * OK of dialog 36. The "don't show again" box starts ticked, with no change for its listener to
 * hear, so OK saves the box as it stands.
 */
final class ChangelogOkListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;

	ChangelogOkListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.GrabarMostrarChangelog(!((CheckBox) ((Dialog) dialog).findViewById(R.id.checkNoMostrar)).isChecked());
	}
}
