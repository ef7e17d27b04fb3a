/*
 * Confirmed removal of the back image: puts the camera icon back on the pressed view, empties
 * backImagePath so the long press no longer offers removal, and hides the rotate buttons.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

final class AltaVinosRemoveLabelListener implements DialogInterface.OnClickListener {

    final View imageView;
    final AltaVinosLabelLongClickListener owner;

    AltaVinosRemoveLabelListener(final AltaVinosLabelLongClickListener own, final View imageView1) {
        super();
        this.owner = own;
        this.imageView = imageView1;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        // Remove back image
        ((ImageView)this.imageView).setImageResource(this.owner.activity.getResources().getIdentifier("android:drawable/ic_menu_camera", null, null));
        this.owner.activity.backImagePath = "";
        AltaVinosActivity.hideRotateButtons(this.owner.activity);

    }

}
