package com.eltelio.regvinos;

import android.widget.Toast;

/**
 * Shows the max-rows toast when the search returns exactly 50 wines.
 */
final class MaxRowsToast2 implements Runnable {

	final SearchVinosTask task;

	MaxRowsToast2(SearchVinosTask taskParam) {
		task = taskParam;
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_MaxRows,
				Toast.LENGTH_SHORT ).show();
	}

}
