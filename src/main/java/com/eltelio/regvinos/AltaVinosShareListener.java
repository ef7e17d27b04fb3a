package com.eltelio.regvinos;

import android.view.View;

final class AltaVinosShareListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosShareListener(final AltaVinosActivity activity1) {
        this.activity = activity1;
    }

    /**
     * A new instance bound to this activity is created on every click.
     */
    public final void onClick(final View view) {

        final com.google.c.a.a.a intentBuilder = new com.google.c.a.a.a(this.activity);
        intentBuilder.a();

    }

}
