/*
 * Runnable that SearchTask posts when the search result is null; it shows a query-error toast and
 * hides the progress bar.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.Toast;

final class QueryErrorToast implements Runnable {
	final SearchTask task;

	QueryErrorToast(SearchTask searchTask) {
		this.task = searchTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_ErrorConsulta, Toast.LENGTH_SHORT).show();
		task.progressBar.setVisibility(View.GONE);
	}
}
