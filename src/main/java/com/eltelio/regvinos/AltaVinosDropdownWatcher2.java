package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosDropdownWatcher2 implements TextWatcher{
	final AltaVinosActivity activity;
	AltaVinosDropdownWatcher2(final AltaVinosActivity activityParam){
		activity = activityParam;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// One-shot like the other watchers: while uvaDialogShowing is set, the next edit closes
		// nombreField's dropdown and clears the flag.
		if (activity.uvaDialogShowing){
			activity.nombreField.dismissDropDown();
			AltaVinosActivity.clearUvaDialogShowing(activity);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {		
		
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// subtipo follows the text on every change and is set before afterTextChanged runs.
		activity.subtipo = s.toString();
	}

}
