/*
 * Routes the OK of the export-or-import choice by reading which list entry is checked at the
 * moment OK is pressed.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of dialog 34: entry 0 (export) opens the wine selection, dialog 35; entry 1 (import) opens
 * ImportarCSVActivity.
 */
final class CsvChoiceOkListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;

	CsvChoiceOkListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// When no entry is checked, getCheckedItemPosition returns -1, which falls through to
		// default and does nothing.
		switch (((AlertDialog) dialog).getListView().getCheckedItemPosition()) {
			case 0:
				activity.showDialog(35);
				break;
			case 1:
				activity.startActivity(new Intent(activity, ImportarCSVActivity.class));
				break;
			default:
				break;
		}
	}
}
