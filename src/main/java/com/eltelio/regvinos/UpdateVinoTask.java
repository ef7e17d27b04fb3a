package com.eltelio.regvinos;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eltelio.json.JSONParserVino;

import java.util.ArrayList;

/**
 * Posts a comment on the shared wine and reloads its comments. execute takes the user, the
 * comment, the language and the wine id, in that order.
 */
final class UpdateVinoTask extends AsyncTask {
	final ConsultaVinosActivityShared activity;
	Context context;
	ArrayList<VinoComentario> comentarios;

	public UpdateVinoTask(ConsultaVinosActivityShared parentActivity, Activity parentContext) {
		activity = parentActivity;
		context = parentContext;

		// Without a network the task is cancelled before it runs.
		if (!new NetworkChecker(new AppHelper(), null, (Activity) context).isNetworkAvailable()) {
			Toast.makeText(context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
			cancel(true);
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		UserCredentials user = (UserCredentials) params[0];
		Long idVino = (Long) params[3];
		// Without a stored user nothing is posted.
		if (user == null || !JSONParserVino.addComment(idVino, activity.vino.getUsuario(), user.getId(),
				(String) params[1], (String) params[2])) {
			return false;
		}
		comentarios = new JSONParserVino().getComments(idVino, activity.vino.getUsuario());
		return true;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((Boolean) result) {
			activity.comentarioInput.setText("");
			// A failed reload leaves the comments table as it is.
			if (comentarios != null) {
				activity.showComentarios(comentarios);
			}
		} else {
			Toast.makeText(context, R.string.Toast_ErrorDeConexion, Toast.LENGTH_SHORT).show();
		}
	}
}
