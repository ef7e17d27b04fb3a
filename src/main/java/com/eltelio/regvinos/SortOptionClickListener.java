package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class SortOptionClickListener implements AdapterView.OnItemClickListener {
	final BusquedaVinosSharedActivity activity;

	SortOptionClickListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the list position, not the row id, so the activity's sort options must be in the
		// same order as the drawer list.
		activity.selectSortOption(position);
	}
}
