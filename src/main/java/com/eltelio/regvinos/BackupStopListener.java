/*
 * Sets the activity's stopThread flag when its dialog button is pressed; the Drive transfer loops
 * read that flag and break.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

final class BackupStopListener implements DialogInterface.OnClickListener {

    final BackupVinosActivity activity;

    BackupStopListener(BackupVinosActivity activity){

        this.activity=activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i) {

        activity.stopThread=true;

    }
}
