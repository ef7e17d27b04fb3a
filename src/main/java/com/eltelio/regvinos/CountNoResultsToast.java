/*
 * Runnable held by CountTask that shows a short no-results toast in the task's context when it is
 * run.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class CountNoResultsToast implements Runnable {
	final CountTask task;

	CountNoResultsToast(CountTask countTask) {
		this.task = countTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_NoResults, Toast.LENGTH_SHORT).show();
	}
}
