/*
 * Sends a user's new alias to the server in the background and, once the server accepts it, saves
 * it in the local wine database. The constructor checks connectivity; with no network it posts a
 * connection-error toast and cancels the task. doInBackground expects exactly two strings, alias
 * then user, and calls SessionHelper.sendAlias. onPostExecute runs on the UI thread, writes the
 * alias locally on success and posts the OK or KO toast runnable.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.eltelio.json.SessionHelper;
import com.eltelio.sqlite.VinoDatabase;

public final class AliasUpdateTask extends AsyncTask {
    private Activity activity;
    private String alias;
    Context context;
    final AppHelper helper;

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that builds it, so the
     * task must be created on the UI thread for its toasts to show there.
     */
    final Handler handler = new Handler();
    final Runnable connectionErrorRunnable = new ConnectionErrorRunnable(this);
    final Runnable aliasOkRunnable = new AliasOkRunnable(this);
    final Runnable aliasKoRunnable = new AliasKoRunnable(this);
    private Boolean success;
    private ProgressDialog progressDialog;
    private String user;

    public AliasUpdateTask(AppHelper appHelper, Activity parentActivity) {
        helper = appHelper;
        activity = parentActivity;
        context = activity;

        progressDialog = new ProgressDialog(this.context);

        AppHelper helper = new AppHelper();
        NetworkChecker networkChecker = new NetworkChecker(helper, null,
                (Activity) this.context);
        if (!networkChecker.isNetworkAvailable()) {
            handler.post(connectionErrorRunnable);
            // A task cancelled before execute reports to onCancelled instead of onPostExecute.
            cancel(true);
        }

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] aliasData = (String[]) params;
        if (aliasData.length == 2) {
            alias = aliasData[0];
            user = aliasData[1];
            SessionHelper sessionHelper = new SessionHelper(activity);
            success = sessionHelper.sendAlias(aliasData[0], aliasData[1]);
        } else {
            // Any other number of strings counts as a failure, and the server is not contacted.
            success = false;
        }

        return success;
    }

    @Override
    protected final void onPostExecute(Object object) {
        success = (Boolean) object;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (success) {
            VinoDatabase vinoDatabase = new VinoDatabase(activity);

            vinoDatabase.open();
            // user is null only when the caller passed null as the second string; in that case the
            // stored user id is used.
            if (user == null) {
                user = vinoDatabase.getUserId();
            }
            vinoDatabase.updateAlias(user, alias);
            vinoDatabase.close();
            handler.post(aliasOkRunnable);
        } else {
            handler.post(aliasKoRunnable);

        }

    }

}
