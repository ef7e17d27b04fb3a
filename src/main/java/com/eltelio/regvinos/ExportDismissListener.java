package com.eltelio.regvinos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Dismiss of dialog 35. The dialog is kept for the next showing, whose rows start unticked, so the
 * "select all" box is unticked here too. Its listener is off meanwhile, so nameCache, which the
 * export may still be reading, stays as it is.
 */
final class ExportDismissListener implements DialogInterface.OnDismissListener {
	final MiVinotecaActivity activity;

	ExportDismissListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		CheckBox checkAll = (CheckBox) ((Dialog) dialog).findViewById(R.id.checkBoxtodo);
		checkAll.setOnCheckedChangeListener(null);
		checkAll.setChecked(false);
		checkAll.setTag("");
		checkAll.setOnCheckedChangeListener(new ExportCheckListener(activity));
	}
}
