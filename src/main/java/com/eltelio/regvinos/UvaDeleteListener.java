/*
 * Confirm button for deleting a grape. It deletes the grape whose id comes from the long-pressed
 * item's context-menu info, then calls loadUvas to refresh the list.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.widget.AdapterView;

final class UvaDeleteListener implements DialogInterface.OnClickListener {
    final MantUvasActivity activity;
    final AdapterView.AdapterContextMenuInfo info;
    
    UvaDeleteListener (MantUvasActivity activity, AdapterView.AdapterContextMenuInfo info) {
        this.activity = activity;
      this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dbHelper.deleteGrape(Long.valueOf(info.id));
        activity.loadUvas();
    }
}
