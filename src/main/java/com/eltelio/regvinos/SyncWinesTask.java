/*
 * Fetches the user record from the server through SessionHelper.requestUser in the background. On
 * the UI thread it then dismisses the progress dialog if it is showing and, for a non-blank reply,
 * replaces the local user with that reply.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.eltelio.json.SessionHelper;
import com.eltelio.sqlite.VinoDatabase;

public final class SyncWinesTask extends AsyncTask {
    final AppHelper helper;
	private Context context;
	private Activity activity;
	private String result;
	private ProgressDialog progressDialog;

	public SyncWinesTask(AppHelper appHelper, Activity parentActivity) {
		helper = appHelper;
		activity = parentActivity;
		context = activity;
		progressDialog = new ProgressDialog(this.context);

	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// No parameters are read; the request depends only on the activity.
		SessionHelper sessionHelper = new SessionHelper(activity);
		result = sessionHelper.requestUser();

		return result;
	}

	@Override
	protected final void onPostExecute(Object object) {
		result = (String) object;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A reply of only whitespace counts as empty and leaves the stored user unchanged.
		if(result.toString().trim().length() > 0){
			VinoDatabase vinoDatabase = new VinoDatabase(activity);
			vinoDatabase.open();
			vinoDatabase.replaceUser(result);
			vinoDatabase.close();
		}

	}

}
