package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps activity.dorigen in step with the field and closes the suggestion list once after a
 * pick.
 */
final class AltaVinosOrigenWatcher implements TextWatcher {
    final AltaVinosActivity activity;

    AltaVinosOrigenWatcher(AltaVinosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The flag is consumed here, so only the first change after a pick closes the list and
        // later typing still shows suggestions.
        if (activity.origenPicked) {
            activity.origenField.dismissDropDown();
            activity.origenPicked = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so dorigen already holds the new text
        // when the drop-down is closed.
        activity.dorigen = s.toString();
    }
}
