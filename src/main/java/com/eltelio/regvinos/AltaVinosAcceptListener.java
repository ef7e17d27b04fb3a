/*
 * Accepts the grape selection dialog: calls markUvasCleared, saves the current selection as the
 * new baseline, refreshes the shown grapes and closes the dialog with id 0.
 */
package com.eltelio.regvinos;

import android.view.View;

import java.util.ArrayList;

final class AltaVinosAcceptListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosAcceptListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {

        AltaVinosActivity.markUvasCleared(this.activity);
        // The clone gives uvasOriginales a separate list, so later edits to uvasSeleccionadas do
        // not change the baseline that AltaVinosCancelListener restores.
        AltaVinosActivity.uvasOriginales = (ArrayList)AltaVinosActivity.uvasSeleccionadas.clone();
        AltaVinosActivity.showUvasText(this.activity);
        this.activity.dismissDialog(0);

    }

}
