package com.eltelio.regvinos;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class VinoItemClickListener implements
		AdapterView.OnItemClickListener {
	final SearchVinosTask task;
	final ArrayList wines;

	VinoItemClickListener(final SearchVinosTask searchTask, final ArrayList results) {
		this.task = searchTask;
		this.wines = results;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View item, final int position, final long id ) {

		// The same time value is the map key and the ID_VINO extra. The two
		// must stay equal for the started activity to find the wine.
		long currentTime = SystemClock.elapsedRealtime();
		ConsultaVinosActivityShared.vinos.put(currentTime, (Vino) wines.get(position) );

		Intent intento = new Intent( task.context,
				ConsultaVinosActivityShared.class );
		intento.putExtra( "ID_VINO", currentTime );
		this.task.activity.startActivity( intento );
	}
}
