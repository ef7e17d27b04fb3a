/*
 * Shows a short toast saying the alias update succeeded, using the context of the AliasUpdateTask
 * that owns it.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class AliasOkRunnable implements Runnable {
	final AliasUpdateTask task;

	AliasOkRunnable(AliasUpdateTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.context, R.string.Toast_AliasOK,
				Toast.LENGTH_SHORT).show();
	}
}
