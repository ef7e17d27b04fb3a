/*
 * Negative-button handler for the back-image removal dialog built by
 * AltaVinosLabelLongClickListener; choosing it leaves the image and backImagePath as they are.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class AltaVinosCancelLabelListener implements DialogInterface.OnClickListener {

    final AltaVinosLabelLongClickListener owner;

    AltaVinosCancelLabelListener(final AltaVinosLabelLongClickListener own) {
        super();
        this.owner = own;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // Not interested in handling cancellation
    }

}
