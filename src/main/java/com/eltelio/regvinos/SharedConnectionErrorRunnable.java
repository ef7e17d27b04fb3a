/*
 * Shows a short connection-error toast with the load task's context; LoadSharedWineTask posts it
 * when the network is missing or image loading fails.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class SharedConnectionErrorRunnable implements Runnable {
	final LoadSharedWineTask task;

	SharedConnectionErrorRunnable(LoadSharedWineTask loadTask) {
		this.task = loadTask;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
	}
}
