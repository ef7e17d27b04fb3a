/*
 * Installs a VinoSharedAdapter over the search results on the list view. It is queued through
 * runOnUiThread because views change only on the UI thread.
 */
package com.eltelio.regvinos;

import android.widget.ListView;

import java.util.ArrayList;

final class SetAdapterRunnable implements Runnable {
	final ListView listView;
	final ArrayList wines;
	final SearchVinosTask task;

	SetAdapterRunnable(final SearchVinosTask searchTask,
			final ListView list, final ArrayList results) {
		task = searchTask;
		listView = list;
		wines = results;
	}

	@Override
	public final void run() {
		listView.setAdapter( new VinoSharedAdapter( task.activity, wines ) );
	}

}
