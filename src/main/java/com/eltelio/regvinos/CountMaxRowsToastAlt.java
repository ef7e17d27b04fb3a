package com.eltelio.regvinos;

import android.widget.Toast;

/**
 * Shows the same max-rows toast as CountMaxRowsToast.
 */
final class CountMaxRowsToastAlt implements Runnable {
	final CountTask task;

	CountMaxRowsToastAlt(CountTask countTask) {
		this.task = countTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_MaxRows, Toast.LENGTH_SHORT).show();
	}
}
