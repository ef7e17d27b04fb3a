/*
 * Shows a short max-rows toast. SearchVinosTask posts it when a search returns exactly 50 wines.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class VinosCompartidosMaxRowsToast implements Runnable {

	final SearchVinosTask task;

	VinosCompartidosMaxRowsToast(SearchVinosTask taskParam) {
		task = taskParam;
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_MaxRows,
				Toast.LENGTH_SHORT ).show();
	}

}
