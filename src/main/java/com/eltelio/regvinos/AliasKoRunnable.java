/*
 * Shows a short toast saying the alias update failed, using the context of the AliasUpdateTask
 * that owns it.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class AliasKoRunnable implements Runnable {
	final AliasUpdateTask task;

	AliasKoRunnable(AliasUpdateTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.context, R.string.Toast_AliasKO, Toast.LENGTH_SHORT)
				.show();
	}
}
