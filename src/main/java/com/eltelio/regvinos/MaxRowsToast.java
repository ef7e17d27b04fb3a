/*
 * Runnable held by SearchTask that shows a short max-rows toast in the task's context when it is
 * run.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class MaxRowsToast implements Runnable {
	final SearchTask task;

	MaxRowsToast(SearchTask searchTask) {
		this.task = searchTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_MaxRows, Toast.LENGTH_SHORT).show();
	}
}
