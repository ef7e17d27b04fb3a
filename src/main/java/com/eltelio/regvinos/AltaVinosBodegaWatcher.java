/*
 * Keeps the activity's bodega equal to bodegaField's text. On the first edit after bodegaPicked is
 * set, it closes the field's dropdown and clears that flag.
 */
package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosBodegaWatcher implements TextWatcher{
	final AltaVinosActivity activity;
	AltaVinosBodegaWatcher(final AltaVinosActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// The flag makes this a one-shot, so only the edit right after a pick closes the dropdown.
		if (activity.bodegaPicked){
			activity.bodegaField.dismissDropDown();
			activity.bodegaPicked = false;
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
		
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// bodega always holds the field's current text.
		activity.bodega = s.toString();
		
	}

}
