/*
 * Mirrors one row checkbox into the activity's selection, using the wine id kept in the checkbox
 * tag. Checking adds the id unless it is already selected. Unchecking removes it if selected and
 * also unticks the select-all box checkBoxtodo when that box is found. Either way the adapter's
 * applySelection is cleared.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CsvCheckboxCheckListener
implements CompoundButton.OnCheckedChangeListener
{

	final CsvCheckboxAdapter adapter;

	CsvCheckboxCheckListener(final CsvCheckboxAdapter adapterP) {
		this.adapter = adapterP;
	}

	@Override
	public final void onCheckedChanged(
			final CompoundButton buttonView, boolean isChecked ) {

		// The select-all box is looked up three parents above the checkbox, and padre and
		// dialogView stay null when a parent is missing.
		View padre = (View) ((View) buttonView.getParent()).getParent();

		View dialogView = null;
		if ( padre != null ) {
			dialogView = (View) padre.getParent();
		}

		CheckBox checkBoxTodo = null;
		if ( dialogView != null ) {
			checkBoxTodo = (CheckBox) dialogView.findViewById( R.id.checkBoxtodo );
		}

		CheckBox chkBox = (CheckBox) buttonView;
		// Only the user changes a row here, so the rows stop following the select-all flags.
		this.adapter.applySelection = false;

		if ( isChecked ) {
			if ( !this.adapter.activity.isSelected(
					Long.valueOf( Integer.parseInt( chkBox.getTag().toString() ) ) ) ) {
				this.adapter.activity.arrayUnidsCSV.add(
						Long.parseLong( chkBox.getTag().toString() ) );
			}
		} else {
			if ( this.adapter.activity.isSelected(
					Long.parseLong( chkBox.getTag().toString() ) ) ) {
				this.adapter.activity.deselect(
						Long.parseLong( chkBox.getTag().toString() ) );
			}
			if ( ( checkBoxTodo != null ) ) {
				// The tag is set first so it is already in place when the box's own change
				// listener runs during setChecked.
				checkBoxTodo.setTag( "SINGLE" );
				checkBoxTodo.setChecked( false );
			}
		}
	}

}
