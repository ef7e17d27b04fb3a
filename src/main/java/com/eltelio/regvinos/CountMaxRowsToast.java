/*
 * Runnable held by CountTask that shows a short max-rows toast in the task's context when it is
 * run.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class CountMaxRowsToast implements Runnable {
	final CountTask task;

	CountMaxRowsToast(CountTask countTask) {
		this.task = countTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_MaxRows, Toast.LENGTH_SHORT).show();
	}
}
