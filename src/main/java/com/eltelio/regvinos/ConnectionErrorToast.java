/*
 * Runnable that SearchTask posts to its handler when the network check fails; it shows a short
 * connection-error toast and hides the task's progress bar.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.Toast;

final class ConnectionErrorToast implements Runnable {
	final SearchTask task;

	ConnectionErrorToast(SearchTask searchTask) {
		this.task = searchTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
		task.progressBar.setVisibility(View.GONE);
	}
}
