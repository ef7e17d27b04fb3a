/*
 * Passes a clicked EditText to AjustesVinosActivity.focusEditText.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.EditText;

final class AjustesVinosClickListener implements View.OnClickListener {

    final AjustesVinosActivity activity;

    AjustesVinosClickListener(final AjustesVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {

        // The cast expects the listener to be attached only to EditText views; any other view type
        // throws ClassCastException here.
        AjustesVinosActivity.focusEditText((EditText) view);

    }

}
