/*
 * Gives dialog 34 a cancel handler that does nothing, since the dialog closes by itself when its
 * button is pressed.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Cancel of dialog 34: the dialog just closes.
 */
final class CsvChoiceCancelListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;

	CsvChoiceCancelListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
