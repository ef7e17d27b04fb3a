package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps activity.elaboracion in step with the field and closes the suggestion list once after a
 * pick.
 */
final class SuggestionTextWatcher implements TextWatcher {
    final AltaVinosActivity activity;

    SuggestionTextWatcher(AltaVinosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The flag is consumed here, so only the first change after a pick closes the list and
        // later typing still shows suggestions.
        if (activity.flagF) {
            activity.origenField.dismissDropDown();
            activity.flagF = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so elaboracion already holds the new text
        // when the drop-down is closed.
        activity.elaboracion = s.toString();
    }
}
