package com.eltelio.regvinos;

import android.view.View;
import com.google.zxing.integration.android.IntentIntegrator;

final class AltaVinosShareListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosShareListener(final AltaVinosActivity activity1) {
        this.activity = activity1;
    }

    /**
     * A new instance bound to this activity is created on every click.
     */
    public final void onClick(final View view) {

        final IntentIntegrator intentBuilder = new IntentIntegrator(this.activity);
        intentBuilder.initiateScan();

    }

}
