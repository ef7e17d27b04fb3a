package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.eltelio.json.JSONParserVino;

/**
 * Asks the shared-wines server how many wines, comments and votes the user has shared and shows
 * the counts on the statistics screen.
 */
final class LoadStatsTask extends AsyncTask<UserCredentials, Void, VinosCompartidos> {
	final EstadisticasVinosActivity activity;
	Context context;

	public LoadStatsTask(EstadisticasVinosActivity parentActivity, Activity parentContext) {
		activity = parentActivity;
		context = parentContext;

		// Without a network the task is cancelled and the counts are left as the layout shows them.
		activity.progressDialog = new ProgressDialog(this.context);
		AppHelper helper = new AppHelper();
		NetworkChecker networkChecker = new NetworkChecker(helper, null,
				(Activity) this.context);
		if (!networkChecker.isNetworkAvailable()) {
			cancel(true);
		} else {
			activity.progressDialog.show();
		}
	}

	@Override
	protected final VinosCompartidos doInBackground(UserCredentials... params) {
		// No stored user (loadUser gives null) means nothing has been shared yet.
		if (params[0] == null) {
			return null;
		}
		return JSONParserVino.getStats(params[0].getId());
	}

	@Override
	protected final void onPostExecute(VinosCompartidos result) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// getStats gives null on failure, which leaves the counts alone.
		if (result != null) {
			activity.numVinosView.setText(String.valueOf(result.getNumVinos()));
			activity.comentariosView.setText(String.valueOf(result.getNumComentarios()));
			activity.votesView.setText(String.valueOf(result.getNumVotos()));
		}
	}
}
