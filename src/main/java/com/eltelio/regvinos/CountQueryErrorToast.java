/*
 * Runnable that CountTask posts when the wine count comes back zero or below; it shows a short
 * query-error toast.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class CountQueryErrorToast implements Runnable {
	final CountTask task;

	CountQueryErrorToast(CountTask countTask) {
		this.task = countTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_ErrorConsulta, Toast.LENGTH_SHORT).show();
	}
}
