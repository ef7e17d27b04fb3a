/*
 * Runs a shared-wine search off the UI thread and shows the results in the activity's list. The
 * constructor checks the network first. Offline, it posts a connection-error toast and cancels the
 * task. Online, it shows a progress dialog that onPostExecute dismisses. doInBackground sends
 * params[0] and params[1] to the parser sorted by nombre ascending, posts a toast for an empty,
 * 50-row or failed result, and sets the adapter on the UI thread.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ListView;

import com.eltelio.json.JSONParserVino;

import java.util.ArrayList;

/**
* Asynctask that will search for shared wines in the background.
*
* 
*/
final class SearchVinosTask extends
		AsyncTask<String, Object, Object> {

	Context context;
	final VinosCompartidosList activity;
	/**
	 * A Handler made with no arguments uses the looper of the constructing thread, which is where
	 * the posted toasts run.
	 */
	final Handler handler = new Handler();

	final Runnable errorConnectionRunnable =
		new VinosCompartidosConnectionErrorToast( this );
	final Runnable noResultsRunnable =
		new VinosCompartidosNoResultsToast( this );
	final Runnable queryErrorRunnable =
		new VinosCompartidosQueryErrorToast( this );
	final Runnable maxRowsRunnable =
		new VinosCompartidosMaxRowsToast( this );

	public SearchVinosTask(
			final VinosCompartidosList activityP,
			final Activity contextP) {
		this.activity = activityP;
		this.context = contextP;

		this.activity.progressDialog = new ProgressDialog( this.context );

		AppHelper appHelper = new AppHelper();
		boolean isOnline = new NetworkChecker( appHelper, null,
				(Activity) this.context ).isNetworkAvailable();

		if ( !isOnline ) {
			this.handler.post( this.errorConnectionRunnable );
			// A cancelled AsyncTask does not get onPostExecute, so this path never reaches the
			// dismiss step.
			this.cancel( true );
		} else {
			this.activity.progressDialog.setMessage(
				this.activity.getResources().getString(
					R.string.buscardialog
				)
			);
			this.activity.progressDialog.show();
		}
	}

	@Override
	protected final Object doInBackground( final String[] params ) {
		ListView listView =
			this.activity.getListView();
		ArrayList wineArrayList = null;
		
		JSONParserVino jParser = new JSONParserVino();

		// Gets the wines, sorted by name
		wineArrayList = jParser.searchVinos( params[0], params[1], "nombre", "ASC" );

		if ( wineArrayList != null ) {
			if ( wineArrayList.size() == 0 ) {
				this.handler.post( this.noResultsRunnable );
			} else if ( wineArrayList.size() == 50 ) {
				// Exactly 50 results brings up the max-rows toast, and the list is still shown.
				this.handler.post( this.maxRowsRunnable );
			}

			// Sets the data to the adapter for the list view
			// The adapter is set through runOnUiThread because it changes the ListView.
			this.activity.runOnUiThread(
					new SetAdapterRunnable( this, listView,
							wineArrayList ) );
		} else {
			this.handler.post( this.queryErrorRunnable );
		}

		/*
		 * Respond to what happens when the user presses a item.
		 */
		listView.setOnItemClickListener( new VinoItemClickListener( this, wineArrayList ) );

		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		if ( this.activity.progressDialog.isShowing() ) {
			this.activity.progressDialog.dismiss();
		}
	}
}
