/*
 * Fetches the total wine count off the UI thread and shows it in the search screen's count label.
 * The constructor checks the network first: with no network it posts the connection-error toast,
 * cancels itself and hides the progress bar, otherwise it shows the bar. doInBackground asks
 * JSONParserVino for the count and passes a positive result to CountUpdater on the UI thread, or
 * else posts the query-error toast. onPostExecute hides the bar again.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;

final class CountTask extends AsyncTask {
	final BusquedaVinosSharedActivity activity;
	ProgressBar progressBar;
	/**
	 * Handler() binds to the looper of the constructing thread, so the task must be built on the
	 * UI thread for the toasts to run there.
	 */
	final Handler handler = new Handler();
	final Runnable connectionErrorRunnable = new CountConnectionErrorToast(this);
	final Runnable noResultsRunnable = new CountNoResultsToast(this);
	final Runnable queryErrorRunnable = new CountQueryErrorToast(this);
	final Runnable maxRowsRunnable = new CountMaxRowsToast(this);
	Context context;

	public CountTask(BusquedaVinosSharedActivity busquedaVinosSharedActivity,
			Activity sharedContext) {
		this.activity = busquedaVinosSharedActivity;

		progressBar = (ProgressBar) busquedaVinosSharedActivity.findViewById(R.id.progressBar1);
		this.context = sharedContext;

		final AppHelper appHelper = new AppHelper();
		if (!new NetworkChecker(appHelper, null, (Activity) context).isNetworkAvailable()) {
			handler.post(connectionErrorRunnable);
			this.cancel(true);
			// The bar is hidden here because a cancelled AsyncTask gets onCancelled instead of
			// onPostExecute, so onPostExecute would never hide it.
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				progressBar.animate();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object[] passed) {
		// Only the view lookup happens on the worker thread; the text itself is set through
		// runOnUiThread.
		TextView countLabel = (TextView) activity.findViewById(R.id.txtNumVinos);

		long count = JSONParserVino.countWines();

		// A count of zero is handled like a failure, so it shows the query-error toast rather than
		// the no-results toast.
		if (count > 0) {
			activity.runOnUiThread(new CountUpdater(this, count, countLabel));
		} else {
			handler.post(queryErrorRunnable);
		}

		return true;
	}

	@Override
	protected final void onPostExecute(Object results) {
		progressBar.setVisibility(View.GONE);
	}
}
