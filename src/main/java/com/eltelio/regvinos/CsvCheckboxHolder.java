/*
 * Holds one export row's checkbox together with the settings activity it belongs to.
 */
package com.eltelio.regvinos;

import android.widget.CheckBox;

final class CsvCheckboxHolder {
	public CheckBox checkBox;
	final AjustesVinosActivity activity;
	
	CsvCheckboxHolder(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

}
