package com.eltelio.regvinos;

import android.widget.CheckBox;

final class CsvRowHolder2 {
	public CheckBox checkBox;
	final AjustesVinosActivity activity;
	
	private CsvRowHolder2(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	/**
	 * The byte argument is ignored. It only separates this package-visible constructor from the
	 * private one.
	 */
	CsvRowHolder2(final AjustesVinosActivity activityParam, final byte marker) {
		this(activityParam);
	}

}
