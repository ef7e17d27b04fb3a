/*
 * Starts a barcode scan through ZXing's IntentIntegrator for this activity; the scan result comes
 * back through the activity's onActivityResult.
 */
package com.eltelio.regvinos;

import android.view.View;
import com.google.zxing.integration.android.IntentIntegrator;

final class AltaVinosScanListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosScanListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {

        final IntentIntegrator intentBuilder = new IntentIntegrator(this.activity);
        intentBuilder.initiateScan();

    }

}
