/*
 * Any click on its view asks the activity to show its managed dialog with id 0.
 */
package com.eltelio.regvinos;

import android.view.View;

final class ShowDialogClickListener implements
android.view.View.OnClickListener {
	final AltaVinosActivity activity;
	ShowDialogClickListener(final AltaVinosActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(final View view) {
		activity.showDialog(0);
	}

}
