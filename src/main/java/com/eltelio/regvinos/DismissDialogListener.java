/*
 * Removes the activity's managed dialog with id codeLimit on a button click, so a later showDialog
 * builds it anew.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class DismissDialogListener implements
android.content.DialogInterface.OnClickListener {
	
	final AjustesVinosActivity activity;

	DismissDialogListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		activity.removeDialog( activity.codeLimit );
	}
}
