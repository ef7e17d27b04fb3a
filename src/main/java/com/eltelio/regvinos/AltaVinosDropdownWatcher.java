package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class AltaVinosDropdownWatcher implements TextWatcher {

    final AltaVinosActivity activity;

    AltaVinosDropdownWatcher(final AltaVinosActivity activity1) {
        this.activity = activity1;
    }

    public final void afterTextChanged(final Editable editable) {

        // When flagE is set (by ItemSelectListener), the next text change closes the dropdown and
        // clears the flag, so later typing shows suggestions again.
        if (this.activity.flagE) {
            this.activity.tipoField.dismissDropDown();
            this.activity.flagE = false;
        }
    }

    public final void beforeTextChanged(final CharSequence charsequence, final int count, final int start,
                                        final int after) {
    }

    public final void onTextChanged(final CharSequence charsequence, final int start, final int before,
                                    final int count) {

        // Every edit overwrites activity.denominacion with the field's full text.
        this.activity.denominacion = charsequence.toString();

    }

}
