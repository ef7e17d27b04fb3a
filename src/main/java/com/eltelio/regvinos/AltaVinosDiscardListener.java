/*
 * Discards the edit and closes the screen. A new wine (vinoId set, originalId -1) is deleted along
 * with its cached images. When originalId is set, the backups are restored and then deleted.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;

final class AltaVinosDiscardListener implements DialogInterface.OnClickListener {

    final Activity context;
    final AltaVinosActivity activity;



    AltaVinosDiscardListener(final AltaVinosActivity activity, final Activity context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {

        if (this.activity.vinoId != -1 && this.activity.originalId == -1L) {

            this.activity.database.deleteWine(this.activity.vinoId);
            this.activity.deleteCachedImages();

        } else if (this.activity.originalId != -1L) {

            // The restore has to run before deleteBackups, because after that call the backups no
            // longer exist.
            AltaVinosActivity.restoreBackups(this.activity);
            this.activity.deleteBackups();
        }

        // finish runs in every branch, including when neither condition holds.
        this.context.finish();

    }

}
