/*
 * Runs on the UI thread to write CountTask's total into the count label with thousands grouping.
 */
package com.eltelio.regvinos;

import android.widget.TextView;

import java.text.DecimalFormat;

final class CountUpdater implements Runnable {
	final CountTask task;
	final long count;
	final TextView countView;

	CountUpdater(CountTask countTask, long count, TextView countView) {
		this.task = countTask;
		this.count = count;
		this.countView = countView;
	}

	@Override
	public final void run() {
		// The pattern groups digits by threes with the default locale's separator, so 1234567
		// shows as 1,234,567 in an English locale.
		final String countText = new DecimalFormat("#,###,###").format(count);
		countView.setText(countText);
	}
}
