package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosPaisWatcher implements TextWatcher {

    final AltaVinosActivity activity;

    AltaVinosPaisWatcher(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(final Editable editable) {

        // One-shot: closes the country dropdown after a flagged change, then clears the flag so typing
        // shows suggestions again.
        if (this.activity.paisPicked) {
            this.activity.paisField.dismissDropDown();
            this.activity.paisPicked = false;
        }
    }

    public final void beforeTextChanged(final CharSequence sequence, final int start, final int count,
                                        final int after) {
    }

    public final void onTextChanged(final CharSequence sequence, final int start, final int before, final int count) {
        // Every change overwrites activity.pais with the full current text.
        this.activity.pais = sequence.toString();
    }

}
