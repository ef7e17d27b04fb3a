package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Saves the sort preferences on any change, whichever state the button ends in.
 */
final class RefreshOnCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	RefreshOnCheckListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.saveSortPreferences();
	}
}
