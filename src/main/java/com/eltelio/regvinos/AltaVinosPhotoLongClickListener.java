/*
 * A long press on the front image offers to remove it when frontImagePath is non-null and
 * non-empty; confirming passes the pressed view to AltaVinosRemovePhotoListener.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.view.View;

final class AltaVinosPhotoLongClickListener implements View.OnLongClickListener {

    final AltaVinosActivity activity;

    AltaVinosPhotoLongClickListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(final View imageView) {

        if (this.activity.frontImagePath != null && !this.activity.frontImagePath.equals("")) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            // Unlike the back-image dialog, this one sets only a title and no message.
            builder.setTitle(R.string.eliminar_foto_vino);
            builder.setPositiveButton(android.R.string.ok, new AltaVinosRemovePhotoListener(this, imageView));
            builder.setNegativeButton(android.R.string.cancel, new AltaVinosCancelPhotoDialogListener(this));
            builder.create();
            builder.show();
        }

        // Returns true in every case, so the long press is consumed and no click follows.
        return true;

    }

}
