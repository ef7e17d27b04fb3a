/*
 * Dialog button handler for the grape maintenance screen. It calls loadUvas on the activity and
 * does nothing else.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class MantUvasCancelListener implements DialogInterface.OnClickListener {
    final MantUvasActivity activity;
    MantUvasCancelListener(MantUvasActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadUvas();
    }
}
