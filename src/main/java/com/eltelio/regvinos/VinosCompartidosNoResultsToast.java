/*
 * Shows a short no-results toast. SearchVinosTask posts it when a search returns an empty list.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class VinosCompartidosNoResultsToast implements Runnable {

	final SearchVinosTask task;

	VinosCompartidosNoResultsToast(SearchVinosTask taskParam) {
		task=taskParam;		
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_NoResults,
				Toast.LENGTH_SHORT ).show();
	}

}
