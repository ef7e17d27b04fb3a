package com.eltelio.regvinos;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eltelio.json.JSONParserVino;

/**
 * Records the user's vote for the shared wine and shows the new vote count. execute takes the
 * user and the wine id.
 */
final class VoteVinoTask extends AsyncTask {
	final ConsultaVinosActivityShared activity;
	Context context;

	public VoteVinoTask(ConsultaVinosActivityShared parentActivity, Activity parentContext) {
		activity = parentActivity;
		context = parentContext;

		// Without a network the task is cancelled before it runs.
		if (!new NetworkChecker(new AppHelper(), null, parentContext).isNetworkAvailable()) {
			Toast.makeText(context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
			cancel(true);
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		UserCredentials user = (UserCredentials) params[0];
		Long idVino = (Long) params[1];
		// Without a stored user nothing is posted. null reports the failure.
		if (user == null || !JSONParserVino.vote(idVino, activity.vino.getUsuario(), user.getId())) {
			return null;
		}
		return JSONParserVino.getCount(idVino);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result != null) {
			activity.votosText.setText(String.valueOf(result));
		} else {
			Toast.makeText(context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
		}
	}
}
