package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Back on dialog 35: nothing to undo; the next showing clears the selection in onPrepareDialog.
 */
final class ExportCancelListener implements DialogInterface.OnCancelListener {
	final MiVinotecaActivity activity;

	ExportCancelListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
