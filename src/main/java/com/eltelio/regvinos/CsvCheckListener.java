/*
 * Listener for the select-all checkbox of the CSV import dialog. It finds listaCSV two parents up
 * and redraws it through fillCsvList, using the file path stored under "file". When the box is
 * unchecked, its tag tells a user uncheck from one made by CsvRowCheckListener.
 */
package com.eltelio.regvinos;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

final class CsvCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Bundle arguments;
    final ImportarCSVActivity activity;
    CsvCheckListener (ImportarCSVActivity csv, Bundle args) {
        activity = csv;
        arguments = args;
    }
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View viewDialog = (View) ((View) buttonView.getParent()).getParent();
        ListView listview = (ListView) viewDialog.findViewById(R.id.listaCSV);
        if (isChecked) {
            activity.fillCsvList(listview, arguments.getString("file"), true, true);
            // The tag is reset to "" so that a later plain uncheck clears the selection.
            buttonView.setTag("");
        } else {
            // CsvRowCheckListener sets the tag to "SINGLE" before it unchecks this box. That path
            // keeps the other rows in selectedNames, and a direct user uncheck empties it.
            if (!buttonView.getTag().toString().equals(""))
                activity.fillCsvList(listview, arguments.getString("file"), false, false);
            else {
                activity.selectedNames.clear();
                activity.fillCsvList(listview, arguments.getString("file"), false, true);
            }
        }
    }
}
