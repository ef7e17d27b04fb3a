package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class AltaVinosItemClickListener2 implements AdapterView.OnItemClickListener{
	final AltaVinosActivity activity;
	AltaVinosItemClickListener2(final AltaVinosActivity activityParam){
		activity = activityParam;
	}
	

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int position,
			final long id) {
		// Marks a suggestion pick, so AltaVinosTextWatcher closes the bodega dropdown on the next
		// text change.
		activity.flagD = true;
		
	}

}
