/*
 * Dismiss listener for an AltaVinosActivity dialog; onDismiss has an empty body, so dismissing the
 * dialog triggers nothing further.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class AltaVinosDismissListener implements DialogInterface.OnDismissListener {

    final AltaVinosActivity activity;

    AltaVinosDismissListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(final DialogInterface dialog) {
    }

}
