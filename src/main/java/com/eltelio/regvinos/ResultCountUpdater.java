package com.eltelio.regvinos;

import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * Shows the formatted total and builds the adapter from that same text turned back into an int.
 */
final class ResultCountUpdater implements Runnable {
	final SearchTask task;
	final TextView countView;
	final String countText;
	final ListView listView;
	final ArrayList results;

	ResultCountUpdater(SearchTask searchTask, TextView countView, String countText,
			ListView listView, ArrayList rows) {
		this.task = searchTask;
		this.countView = countView;
		this.countText = countText;
		this.listView = listView;
		this.results = rows;
	}

	@Override
	public final void run() {
		countView.setText(countText);
		// The group separator is the default locale's, as in SearchTask's DecimalFormat: "1.234.567"
		// strips to 1234567, and a total under 1000 has no separator at all.
		String thousandsSep = String.valueOf(new DecimalFormatSymbols().getGroupingSeparator());
		WineListAdapter items = new WineListAdapter(task.activity, results, task.wines,
				Integer.parseInt(countText.replace(thousandsSep, "")));
		listView.setAdapter(items);
		listView.setSelection(task.offset);
	}
}
