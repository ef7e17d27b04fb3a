package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel button (main screen, dialog 33) and cancel of the export list (settings): nothing to
 * undo, the dialog just closes.
 */
final class CsvCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final Activity activity;

	CsvCancelListener(Activity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
