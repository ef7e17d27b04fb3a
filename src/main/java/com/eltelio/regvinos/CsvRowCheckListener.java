/*
 * Attached by CsvRowAdapter to each row checkbox. Every user change turns off the adapter's
 * applySelection and adds or removes the row's line number in selectedNames. An uncheck also
 * unchecks the dialog's select-all box in a way that tells CsvCheckListener to keep the rest of
 * the selection.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps activity.selectedNames in step with one row checkbox, keyed by the integer in its tag.
 */
final class CsvRowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CsvRowAdapter adapter;
    /*
     * Constructor
     */
    CsvRowCheckListener(CsvRowAdapter csvAdapter) { adapter = csvAdapter; }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row checkbox sits three levels below the dialog view that holds checkBoxtodo. If a
        // parent is missing, allCheck stays null and the select-all box is left alone.
        View padre = (View) ((View) buttonView.getParent()).getParent();
        View dialogView = null;
        if (padre !=null) {
            padre = (View) padre.getParent();
            if ( padre != null)
                dialogView =  padre;
        }
        CheckBox allCheck = null;
        if (dialogView != null) 
                allCheck = (CheckBox) dialogView.findViewById(R.id.checkBoxtodo);
        CheckBox check = (CheckBox) buttonView;
        // Only the user changes a row here, so the rows stop following the select-all box.
        adapter.applySelection = false;
        if (isChecked) {
            // The tag is the line-number part of the row name and the text is the wine name. A row
            // named "3_Rioja" stores key 3 with "Rioja".
            if (!adapter.activity.selectedNames.containsKey(Integer.parseInt(check.getTag().toString()))) {
                    adapter.activity.selectedNames.put(Integer.parseInt(check.getTag().toString()), (String) check.getText());
            }
        } else {
            if (adapter.activity.selectedNames.containsKey(Integer.parseInt(check.getTag().toString())))
                adapter.activity.selectedNames.remove(Integer.valueOf(Integer.parseInt(check.getTag().toString())));
            if (allCheck != null) {
                // The tag must be set before setChecked, because setChecked runs CsvCheckListener,
                // which reads it. "SINGLE" stops that listener from clearing selectedNames. If the
                // box is already unchecked, no listener runs.
                allCheck.setTag("SINGLE");
                allCheck.setChecked(false);
            }
        }
    }
}
