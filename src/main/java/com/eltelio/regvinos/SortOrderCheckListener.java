package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Saves the sort preferences on any change, whichever state the button ends in.
 */
final class SortOrderCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	SortOrderCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.saveSortPreferences();
	}
}
