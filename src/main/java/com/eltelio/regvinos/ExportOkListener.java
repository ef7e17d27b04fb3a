package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of dialog 35: writes the selected wines (nameCache) to the all-wines CSV file.
 */
final class ExportOkListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;
	final Activity parentActivity;

	ExportOkListener(MiVinotecaActivity miVinotecaActivity, Activity parent) {
		activity = miVinotecaActivity;
		parentActivity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		new ExportCsvTask(activity, parentActivity).execute(new Long[]{Long.valueOf(-1)});
	}
}
