package com.eltelio.regvinos;

import android.view.View;

/**
 * Export button of CopyOfBackupVinosActivity: copies the database at once, with no confirm dialog.
 */
final class BackupClickListener implements View.OnClickListener {

    final CopyOfBackupVinosActivity activity;

    BackupClickListener(CopyOfBackupVinosActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {

        activity.exportDatabase();

    }
}
