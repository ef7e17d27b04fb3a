/*
 * Offers the all-wines CSV to other apps after OK, but only when the share box is ticked;
 * otherwise OK just closes the dialog.
 */
package com.eltelio.regvinos;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;

import java.io.File;

/**
 * OK of dialog 33: when "share" is ticked, the exported file of all wines is offered to other apps.
 */
final class CsvConfirmListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;
	final CheckBox checkCSV;

	CsvConfirmListener(MiVinotecaActivity miVinotecaActivity, CheckBox checkBox) {
		activity = miVinotecaActivity;
		checkCSV = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (checkCSV.isChecked()) {
			// The path is the file name from a string resource, inside the MiVinoteca folder of
			// external storage; nothing checks that the file exists.
			Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/MiVinoteca/" +
					activity.getResources().getText(R.string.filecsvtodos)));
			Intent sendIntentCsv = new Intent();
			sendIntentCsv.setAction(Intent.ACTION_SEND);
			sendIntentCsv.putExtra(Intent.EXTRA_STREAM, path);
			sendIntentCsv.setType("application/csv");
			sendIntentCsv.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getText(R.string.compartir_subject_csv));
			// createChooser makes the system list every app that accepts the send, even when one
			// app is set as the default.
			activity.startActivity(Intent.createChooser(sendIntentCsv, activity.getResources().getText(R.string.csvcompartir)));
		}
	}
}
