package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosTextWatcher implements TextWatcher{
	final AltaVinosActivity activity;
	AltaVinosTextWatcher(final AltaVinosActivity activityParam){
		activity = activityParam;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// After a pick, the dropdown is closed once and the flag is cleared, so later edits leave
		// the dropdown alone.
		if (activity.flagD){
			activity.bodegaField.dismissDropDown();
			activity.flagD = false;
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
		
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// bodegaCode always holds the field's current text.
		activity.bodegaCode = s.toString();
		
	}

}
