/*
 * Listener for the select-all checkbox of the wine list dialog. It reaches the dialog two parents
 * above the checkbox, finds the listaCSV list and redraws it through fillVinosList. The checkbox
 * tag decides whether unchecking keeps arrayUnidsCSV or empties it first.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

/**
 * Same select-all logic as CsvCheckListener, for the wine list, using arrayUnidsCSV instead of
 * selectedNames.
 */
final class AjustesCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AjustesVinosActivity activity;
    AjustesCheckListener(AjustesVinosActivity activityParam) { activity = activityParam;}
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox sits two levels below the dialog view, so two getParent calls reach the
        // view that holds listaCSV.
        View viewDialog = (View) ((View) buttonView.getParent()).getParent();
        ListView listview = (ListView) viewDialog.findViewById(R.id.listaCSV);
        if (isChecked) {
            activity.fillVinosList(listview, true, true);
            buttonView.setTag("");
        } else {
            // When the tag is "", arrayUnidsCSV is emptied before the redraw; any other tag
            // redraws the list and keeps the current selection.
            if (!buttonView.getTag().toString().equals(""))
                activity.fillVinosList(listview, false, false);
            else {
                activity.arrayUnidsCSV.clear();
                activity.fillVinosList(listview, false, true);
            }
        }
    }
}
