/*
 * On confirmation, deletes the wine record only when vinoId is set and originalId is -1; in any
 * other state it does nothing.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class AltaVinosDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosDeleteConfirmListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        // Preguntar si es un vino nuevo
        if (this.activity.vinoId != -1 && this.activity.originalId == -1L)
        {
            // Unlike AltaVinosDeleteDialogListener, this leaves the cached images in place.
            this.activity.database.deleteWine(this.activity.vinoId);

        }

    }

}
