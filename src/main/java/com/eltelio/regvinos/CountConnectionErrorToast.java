/*
 * Runnable that CountTask posts to its handler when no network is available; it shows a short
 * connection-error toast in the task's context.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class CountConnectionErrorToast implements Runnable {
	final CountTask task;

	CountConnectionErrorToast(CountTask countTask) {
		this.task = countTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
	}
}
