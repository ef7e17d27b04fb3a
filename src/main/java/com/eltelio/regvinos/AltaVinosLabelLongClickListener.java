/*
 * On a long press of the back image, asks whether to remove it, but only when backImagePath is
 * non-null and non-empty. OK runs AltaVinosRemoveLabelListener with the pressed view, and Cancel
 * runs AltaVinosCancelLabelListener.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.view.View;

final class AltaVinosLabelLongClickListener implements View.OnLongClickListener {

    final AltaVinosActivity activity;

    AltaVinosLabelLongClickListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(final View imageView) {

        if (this.activity.backImagePath != null && !this.activity.backImagePath.equals("")) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.eliminar_foto_vino);
            builder.setMessage(R.string.eliminar_vino_foto_msg);
            builder.setPositiveButton(android.R.string.ok, new AltaVinosRemoveLabelListener(this, imageView));
            builder.setNegativeButton(android.R.string.cancel, new AltaVinosCancelLabelListener(this));
            builder.create();
            builder.show();

        }

        // Returning true consumes the long press even when no dialog was shown, so no click
        // follows.
        return true;

    }

}
