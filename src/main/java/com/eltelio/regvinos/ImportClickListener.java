package com.eltelio.regvinos;

import android.view.View;

/**
 * Import button of CopyOfBackupVinosActivity: restores the database at once, with no confirm dialog.
 */
final class ImportClickListener implements View.OnClickListener {

    final CopyOfBackupVinosActivity activity;

    ImportClickListener(CopyOfBackupVinosActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {

        activity.importDatabase();

    }
}
