/*
 * Deletes the wine selected in ConsultaVinosActivity from the local database. When NetworkChecker
 * allows data use, it also deletes the wine on the server through JSONParserVino. It then opens
 * MiVinotecaActivity.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.eltelio.json.JSONParserVino;

final class DeleteWineClickListener implements
		DialogInterface.OnClickListener {
	final ConsultaVinosActivity activity;
	final Activity parentActivity;

	DeleteWineClickListener(ConsultaVinosActivity consultaVinosActivity,
			Activity parentActivity) {
		activity = consultaVinosActivity;
		this.parentActivity = parentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int whichButton) {

		// A negative itemId skips the deletion, but the wine list is still reopened.
		if (activity.itemId >= 0) {
			activity.dbHelper.open();
			activity.dbHelper
					.deleteWine(activity.itemId);

			AppHelper helper = new AppHelper();
			NetworkChecker networkChecker = new NetworkChecker(helper,
					activity.prefs, parentActivity);
			if (networkChecker.isDataAllowed()) {

				// The user id is read before close, while the database is still open.
				String userId = activity.dbHelper.getUserId();
				Vino vino = new Vino(activity.itemId, userId);
				new JSONParserVino(vino).deleteWine();
			}

			activity.dbHelper.close();
		}

		Intent intent = new Intent(activity.getBaseContext(),
				MiVinotecaActivity.class);
		// CLEAR_TOP brings back an existing MiVinotecaActivity and finishes the activities above
		// it, instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
