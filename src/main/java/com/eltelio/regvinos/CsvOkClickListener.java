package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.content.Intent;

import com.eltelio.json.JSONParserVino;

import java.util.ArrayList;

/**
 * OK of the share dialog: hands the ticked wine ids to JSONParserVino.wineIds and starts the
 * service that uploads them to the shared wines.
 */
final class CsvOkClickListener implements DialogInterface.OnClickListener {

	final AjustesVinosActivity activity;

	CsvOkClickListener(final AjustesVinosActivity activityParam) {
		activity = activityParam;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		// A copy, since the activity clears its list when the dialog is opened again.
		JSONParserVino.wineIds = new ArrayList(activity.arrayUnidsCSV);
		activity.startService(new Intent(activity, JSONParserVino.UploaderVinosService.class));
	}
}
