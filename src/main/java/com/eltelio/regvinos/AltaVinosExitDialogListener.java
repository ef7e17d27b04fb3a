/*
 * Goes back to MiVinotecaActivity when the dialog button is pressed.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class AltaVinosExitDialogListener implements DialogInterface.OnClickListener {

    final Activity context;
    final AltaVinosActivity activity;

    AltaVinosExitDialogListener(final AltaVinosActivity activity, final Activity context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        final Intent intent = new Intent(this.context, MiVinotecaActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MiVinotecaActivity
        // instead of stacking another copy of it on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);

    }

}
