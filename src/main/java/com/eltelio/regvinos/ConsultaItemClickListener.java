/*
 * Opens the detail screen for a tapped search result. The wine is parked in a static map on
 * ConsultaVinosActivityShared, and only its key travels in the intent.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

final class ConsultaItemClickListener implements AdapterView.OnItemClickListener {
	final SearchTask task;

	ConsultaItemClickListener(SearchTask searchTask) {
		this.task = searchTask;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The key is the milliseconds since boot at the moment of the tap, and position indexes
		// the activity's vinos list, so that list must be in the same order as the rows shown.
		final long vinoId = SystemClock.elapsedRealtime();
		ConsultaVinosActivityShared.vinos.put(vinoId, task.activity.vinos.get(position));

		Intent i = new Intent(task.context, ConsultaVinosActivityShared.class);
		i.putExtra("ID_VINO", vinoId);
		task.activity.startActivity(i);
	}
}
