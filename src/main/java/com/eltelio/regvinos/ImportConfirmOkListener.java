/*
 * Runs importDatabase on the activity when the import is confirmed. A FileNotFoundException or any
 * other IOException only prints a stack trace here; nothing else is done.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;

import java.io.FileNotFoundException;
import java.io.IOException;

final class ImportConfirmOkListener implements DialogInterface.OnClickListener {

    final ImportConfirmClickListener owner;

    ImportConfirmOkListener(ImportConfirmClickListener owner){

        this.owner=owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        try {
            owner.activity.importDatabase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
