/*
 * Holds one export row's checkbox; ExportCheckboxAdapter stores it as the row's tag for reuse.
 */
package com.eltelio.regvinos;

import android.widget.CheckBox;

final class RowHolder
{
	public CheckBox checkBox;

	RowHolder(MiVinotecaActivity activity)
	{
		this.activity = activity;
	}

    final MiVinotecaActivity activity;
}
