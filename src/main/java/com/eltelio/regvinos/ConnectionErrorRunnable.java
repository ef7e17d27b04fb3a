/*
 * Shows a short connection-error toast with the alias task's context; AliasUpdateTask posts it
 * when no network is available.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class ConnectionErrorRunnable implements Runnable {
	final AliasUpdateTask task;

	ConnectionErrorRunnable(AliasUpdateTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.context, R.string.Toast_ErrorDeConexion,
				Toast.LENGTH_SHORT).show();
	}
}
