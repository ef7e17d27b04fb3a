package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Picking export or import in dialog 34 only marks the choice; OK reads it.
 */
final class CsvChoiceListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;

	CsvChoiceListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
