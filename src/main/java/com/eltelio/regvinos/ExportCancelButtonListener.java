/*
 * onClick does nothing, so pressing cancel leaves the selection in nameCache as it was, and the
 * dialog simply closes.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Cancel button of dialog 35: the dialog just closes.
 */
final class ExportCancelButtonListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;

	ExportCancelButtonListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
