/*
 * Negative-button handler for the front-photo removal dialog from AltaVinosPhotoLongClickListener;
 * choosing it leaves frontImagePath and the shown image unchanged.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class AltaVinosCancelPhotoDialogListener implements DialogInterface.OnClickListener {

    final AltaVinosPhotoLongClickListener owner;

    AltaVinosCancelPhotoDialogListener(final AltaVinosPhotoLongClickListener own) {
        super();
        this.owner = own;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // Not interested in handling cancellation
    }

}
