/*
 * Runnable that SearchTask posts when the search returns an empty list; it shows a no-results
 * toast and hides the progress bar.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.Toast;

final class NoResultsToast implements Runnable {
	final SearchTask task;

	NoResultsToast(SearchTask searchTask) {
		this.task = searchTask;
	}

	@Override
	public final void run() {
		Toast.makeText(task.context, R.string.Toast_NoResults, Toast.LENGTH_SHORT).show();
		task.progressBar.setVisibility(View.GONE);
	}
}
