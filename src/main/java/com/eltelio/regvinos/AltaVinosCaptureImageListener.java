/*
 * Starts the camera from an image source dialog and asks it to write the picture to a temporary
 * file whose Uri is stored on the activity, with a separate file and Uri for each side.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AltaVinosCaptureImageListener implements DialogInterface.OnClickListener {

    final boolean isFront;
    final AltaVinosActivity activity;

    AltaVinosCaptureImageListener(final AltaVinosActivity activity, final boolean flag) {
        super();
        this.activity = activity;
        // When isFront is true, the front side is used (cameraFrontUri, request code 131); when it
        // is false, the back side is used (cameraBackUri, request code 133).
        this.isFront = flag;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

        // Launch camera activity
        this.activity.imageIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        if (this.isFront) {
            this.activity.getApplicationContext();
            this.activity.cameraFrontUri = Uri.fromFile(AltaVinosActivity.getTempImageFile("f"));
            // "output" is the standard camera extra for the save location, so the full picture is
            // written to the file behind the stored Uri.
            this.activity.imageIntent.putExtra("output", this.activity.cameraFrontUri);
            // The request code comes back to the activity's onActivityResult, which lets it tell
            // the two sides apart.
            this.activity.startActivityForResult(this.activity.imageIntent, 131);
        } else {
            this.activity.getApplicationContext();
            this.activity.cameraBackUri = Uri.fromFile(AltaVinosActivity.getTempImageFile("t"));
            this.activity.imageIntent.putExtra("output", this.activity.cameraBackUri);
            this.activity.startActivityForResult(this.activity.imageIntent, 133);
        }

    }

}
