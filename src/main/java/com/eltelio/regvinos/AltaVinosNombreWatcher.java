package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosNombreWatcher implements TextWatcher{
	final AltaVinosActivity activity;
	AltaVinosNombreWatcher(final AltaVinosActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// One-shot like the other watchers: while nombrePicked is set, the next edit closes
		// nombreField's dropdown and clears the flag.
		if (activity.nombrePicked){
			activity.nombreField.dismissDropDown();
			AltaVinosActivity.clearNombrePicked(activity);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {		
		
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// nombre follows the text on every change and is set before afterTextChanged runs.
		activity.nombre = s.toString();
	}

}
