/*
 * Click listener for a dialog button that does nothing, so the button has no effect beyond what
 * the dialog itself does.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class DismissClickListener implements
		DialogInterface.OnClickListener {

	final ConsultaVinosActivity activity;

	DismissClickListener(
			ConsultaVinosActivity consultaVinosActivity) {
		activity = consultaVinosActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int whichButton) {

	}
}
