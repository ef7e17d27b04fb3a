/*
 * Runs a paged wine search off the UI thread and shows the rows in the search screen's list. The
 * constructor checks the network: with no network it posts the connection-error toast and cancels,
 * otherwise it shows a progress dialog stored on the activity. doInBackground reads the query and
 * paging from its String array and calls searchWines with the activity's current sort.
 * onPostExecute dismisses the dialog, passes the rows to EmptyResultsUpdater or
 * ResultCountUpdater, posts a toast when there are no rows or the result is null, then sets the
 * row click listener and hides the keyboard.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltelio.json.JSONParserVino;

import java.text.DecimalFormat;
import java.util.ArrayList;

final class SearchTask extends AsyncTask {
	final BusquedaVinosSharedActivity activity;
	ProgressBar progressBar;
	final Handler handler = new Handler();
	final Runnable connectionErrorRunnable = new ConnectionErrorToast(this);
	final Runnable noResultsRunnable = new NoResultsToast(this);
	final Runnable queryErrorRunnable = new QueryErrorToast(this);
	final Runnable maxRowsRunnable = new MaxRowsToast(this);
	ArrayList<Vino> wines;
	Context context;
	int limit;
	/**
	 * Set in doInBackground and read later by the updaters to restore the scroll position.
	 */
	int offset;

	public SearchTask(BusquedaVinosSharedActivity busquedaVinosSharedActivity,
			Activity sharedContext, ArrayList wines) {
		this.activity = busquedaVinosSharedActivity;

		progressBar = (ProgressBar) busquedaVinosSharedActivity.findViewById(R.id.progressBar1);
		this.wines = wines;
		this.context = sharedContext;

		// A dialog is created even when the network check fails, so activity.progressDialog is
		// never null once a task has been constructed.
		activity.progressDialog = new ProgressDialog(context);

		final AppHelper appHelper = new AppHelper();
		if (!new NetworkChecker(appHelper, null, (Activity) context).isNetworkAvailable()) {
			handler.post(connectionErrorRunnable);
			this.cancel(true);
		} else {
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.buscardialog));
			activity.progressDialog.show();
		}
	}

	@Override
	protected final Object doInBackground(Object[] passed) {
		// The array needs at least four strings: two search arguments, then the offset and the
		// limit as decimal integers. A non-numeric offset or limit throws NumberFormatException.
		String[] args = (String[]) passed;

		offset = Integer.parseInt(args[2]);
		limit = Integer.parseInt(args[3]);
		activity.findViewById(R.id.list1);

		return new JSONParserVino().searchWines(args[0], args[1], activity.getSortKey(),
				activity.getSortOrder(), offset, limit);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void onPostExecute(Object results) {
		final ArrayList rows = (ArrayList) results;

		ListView list = (ListView) activity.findViewById(R.id.list1);

		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		// A null result means the query failed, which is handled differently from an empty list
		// (no results).
		if (rows != null) {
			final TextView numVinos = (TextView) activity.findViewById(R.id.txtNumVinos);

			if (rows.size() == 0) {
				handler.post(noResultsRunnable);
				activity.runOnUiThread(new EmptyResultsUpdater(this, numVinos, list, rows));
			} else {
				// The total number of matches is carried on the first row. It is formatted with
				// grouping, for example 1234 becomes 1,234 with the locale's separator, and
				// ResultCountUpdater strips the separator again to get back the int.
				int total = ((Vino) rows.get(0)).getNumVinos();
				final String countText = new DecimalFormat("#,###,###").format(total);
				activity.runOnUiThread(new ResultCountUpdater(this, numVinos, countText, list, rows));
			}
		} else {
			handler.post(queryErrorRunnable);
		}

		// The click listener is attached whatever the outcome, including after a query error.
		list.setOnItemClickListener(new ConsultaItemClickListener(this));

		final InputMethodManager mgr = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(activity.searchText.getWindowToken(), 0);
	}
}
