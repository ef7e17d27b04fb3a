package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class AltaVinosBodegaPickListener implements AdapterView.OnItemClickListener{
	final AltaVinosActivity activity;
	AltaVinosBodegaPickListener(final AltaVinosActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int position,
			final long id) {
		// Marks a suggestion pick, so AltaVinosBodegaWatcher closes the bodega dropdown on the next
		// text change.
		activity.bodegaPicked = true;
		
	}

}
