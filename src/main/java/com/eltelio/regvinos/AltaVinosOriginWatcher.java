package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosOriginWatcher implements TextWatcher {

    final AltaVinosActivity activity;

    AltaVinosOriginWatcher(final AltaVinosActivity activity1) {
        this.activity = activity1;
    }

    public final void afterTextChanged(final Editable editable) {

        // One-shot: closes the country dropdown after a flagged change, then clears the flag so typing
        // shows suggestions again.
        if (this.activity.flagB) {
            this.activity.paisField.dismissDropDown();
            this.activity.flagB = false;
        }
    }

    public final void beforeTextChanged(final CharSequence sequence, final int start, final int count,
                                        final int after) {
    }

    public final void onTextChanged(final CharSequence sequence, final int start, final int before, final int count) {
        // Every change overwrites activity.observaciones with the full current text.
        this.activity.observaciones = sequence.toString();
    }

}
