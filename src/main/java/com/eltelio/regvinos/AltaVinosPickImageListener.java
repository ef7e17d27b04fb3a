package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.content.Intent;

final class AltaVinosPickImageListener implements DialogInterface.OnClickListener {

    final boolean requestFirst;
    final AltaVinosActivity activity;

    AltaVinosPickImageListener(final AltaVinosActivity activity, final boolean flag) {
        super();
        this.activity = activity;
        this.requestFirst = flag;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        // Launch pick-from-Gallery activity
        this.activity.imageIntent = new Intent("android.intent.action.PICK", null);
        // Because the Intent was built with a null data Uri, setType alone defines which content
        // the picker offers.
        this.activity.imageIntent.setType("image/*");
        this.activity.imageIntent.putExtra("return-data", true);

        if (this.requestFirst) {
            this.activity.startActivityForResult(this.activity.imageIntent, 132);
        } else {
            this.activity.startActivityForResult(this.activity.imageIntent, 134);
        }

    }

}
