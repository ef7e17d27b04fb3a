/*
 * Runnable that runs on the UI thread when a search returns no rows. It sets the count label to 0
 * and gives the list a new WineListAdapter with a total of 0.
 */
package com.eltelio.regvinos;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class EmptyResultsUpdater implements Runnable {
	final SearchTask task;
	final TextView countView;
	final ListView listView;
	final ArrayList results;

	EmptyResultsUpdater(SearchTask searchTask, TextView countView, ListView listView,
			ArrayList rows) {
		this.task = searchTask;
		this.countView = countView;
		this.listView = listView;
		this.results = rows;
	}

	@Override
	public final void run() {
		countView.setText("0");
		WineListAdapter items = new WineListAdapter(task.activity, results, task.wines, 0);
		listView.setAdapter(items);
		// This scrolls back to the page offset that the search ran with.
		listView.setSelection(task.offset);
	}
}
