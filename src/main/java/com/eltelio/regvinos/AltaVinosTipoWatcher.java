package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosTipoWatcher implements TextWatcher {

    final AltaVinosActivity activity;

    AltaVinosTipoWatcher(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(final Editable editable) {

        // When tipoPicked is set (by AltaVinosTipoPickListener), the next text change closes the
        // dropdown and clears the flag, so later typing shows suggestions again.
        if (this.activity.tipoPicked) {
            this.activity.tipoField.dismissDropDown();
            this.activity.tipoPicked = false;
        }
    }

    public final void beforeTextChanged(final CharSequence charsequence, final int count, final int start,
                                        final int after) {
    }

    public final void onTextChanged(final CharSequence charsequence, final int start, final int before,
                                    final int count) {

        // Every edit overwrites activity.tipo with the field's full text.
        this.activity.tipo = charsequence.toString();

    }

}
