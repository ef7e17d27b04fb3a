package com.eltelio.regvinos;

import android.widget.Toast;

/**
 * Shows the query error toast when the search returns null.
 */
final class QueryErrorToast2 implements Runnable {

	final SearchVinosTask task;

	QueryErrorToast2(SearchVinosTask taskParam) {
		task = taskParam;			
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_ErrorConsulta,
				Toast.LENGTH_SHORT ).show();
	}

}
