/*
 * On confirmation, removes a wine that has vinoId set while originalId is -1, deleting both its
 * database record and its cached images; in any other state it does nothing.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class AltaVinosDeleteDialogListener implements DialogInterface.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosDeleteDialogListener(final AltaVinosActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // Preguntar si es un vino nuevo
        if (this.activity.vinoId != -1 && this.activity.originalId == -1L) {

            this.activity.database.deleteWine(this.activity.vinoId);
            this.activity.deleteCachedImages();

        }

    }

}
