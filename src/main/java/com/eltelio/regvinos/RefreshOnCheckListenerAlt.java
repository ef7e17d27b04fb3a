package com.eltelio.regvinos;

import android.widget.CompoundButton;

/**
 * Saves the sort preferences on any change of the button, whether it is checked or unchecked.
 */
final class RefreshOnCheckListenerAlt implements CompoundButton.OnCheckedChangeListener {
	final BusquedaVinosSharedActivity activity;

	RefreshOnCheckListenerAlt(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.saveSortPreferences();
	}
}
