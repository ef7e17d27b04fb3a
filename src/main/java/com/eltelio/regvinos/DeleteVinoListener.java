package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.eltelio.json.JSONParserVino;
import com.eltelio.sqlite.VinoDatabase;

/**
 * Deletes the long-pressed wine with its grapes, photos and metadata, and its server copy when
 * data is allowed, then reloads the list.
 */
final class DeleteVinoListener implements DialogInterface.OnClickListener {
	final MiVinotecaActivity activity;
	final VinoDatabase dbHelper;
	final AdapterView.AdapterContextMenuInfo info;
	final Activity parentActivity;

	DeleteVinoListener(MiVinotecaActivity miVinotecaActivity, VinoDatabase vinoDatabase,
			AdapterView.AdapterContextMenuInfo menuInfo, Activity parent) {
		activity = miVinotecaActivity;
		dbHelper = vinoDatabase;
		info = menuInfo;
		parentActivity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dbHelper.open();
		dbHelper.deleteWine(info.id);

		if (new NetworkChecker(new AppHelper(), activity.prefs, parentActivity).isDataAllowed()) {
			new JSONParserVino(new Vino(info.id, dbHelper.getUserId())).deleteWine();
		}

		dbHelper.close();
		activity.refreshLists();
	}
}
