/*
 * Shows a short query-error toast. SearchVinosTask posts it when the parser returns no list at
 * all.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class VinosCompartidosQueryErrorToast implements Runnable {

	final SearchVinosTask task;

	VinosCompartidosQueryErrorToast(SearchVinosTask taskParam) {
		task = taskParam;			
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_ErrorConsulta,
				Toast.LENGTH_SHORT ).show();
	}

}
