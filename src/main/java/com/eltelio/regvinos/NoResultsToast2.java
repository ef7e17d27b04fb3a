package com.eltelio.regvinos;

import android.widget.Toast;

/**
 * Shows the no-results toast when the search returns an empty list.
 */
final class NoResultsToast2 implements Runnable {

	final SearchVinosTask task;

	NoResultsToast2(SearchVinosTask taskParam) {
		task=taskParam;		
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_NoResults,
				Toast.LENGTH_SHORT ).show();
	}

}
