/*
 * Shows the short connection-error toast with the task's context. SearchVinosTask posts it when no
 * network is found.
 */
package com.eltelio.regvinos;

import android.widget.Toast;

final class VinosCompartidosConnectionErrorToast implements Runnable {

	final SearchVinosTask task;

	VinosCompartidosConnectionErrorToast(SearchVinosTask taskParam) {
		task = taskParam;		
	}

	@Override
	public final void run() {
		Toast.makeText( task.context, R.string.Toast_ErrorDeConexion,
				Toast.LENGTH_SHORT ).show();
	}

}
