package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Cancel of the delete confirmation: the button itself closes the dialog.
 */
final class CancelVinoListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;

	CancelVinoListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
