/*
 * When the grape dialog is cancelled, resets uvasSeleccionadas to a copy of uvasOriginales, the
 * baseline saved by AltaVinosAcceptListener.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

import java.util.ArrayList;

final class AltaVinosCancelListener implements DialogInterface.OnCancelListener {

    final AltaVinosActivity activity;

    AltaVinosCancelListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialog) {

        // Cloning again keeps the baseline apart from any further edits.
        AltaVinosActivity.uvasSeleccionadas = (ArrayList) AltaVinosActivity.uvasOriginales.clone();

    }

}
