/*
 * Confirmed removal of the front image: restores the camera icon on the pressed view, empties
 * frontImagePath and hides the rotate buttons.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

final class AltaVinosRemovePhotoListener implements DialogInterface.OnClickListener {

    final View imageView;
    final AltaVinosPhotoLongClickListener owner;

    AltaVinosRemovePhotoListener(final AltaVinosPhotoLongClickListener own, final View imageView1) {
        super();
        this.owner = own;
        this.imageView  = imageView1;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        // Remove front image
        ((ImageView)this.imageView).setImageResource(this.owner.activity.getResources().getIdentifier("android:drawable/ic_menu_camera", null, null));
        // An empty string, not null; AltaVinosPhotoLongClickListener treats both as meaning there
        // is no photo.
        this.owner.activity.frontImagePath = "";

        AltaVinosActivity.hideRotateButtons(this.owner.activity);

    }

}
