/*
 * Gives dialog 33 an empty dismiss handler, so dismissing runs no cleanup; the stored activity is
 * not read here.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Dismiss of dialog 33: nothing to do.
 */
final class CsvDismissListener implements DialogInterface.OnDismissListener {
	final MiVinotecaActivity activity;

	CsvDismissListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
