package com.eltelio.regvinos;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Once the Facebook session is open, shows the feed dialog with the wine's title and text.
 */
final class ShareFacebookListener implements Session.StatusCallback {
	final MiVinotecaActivity activity;
	final String title;
	final String text;

	ShareFacebookListener(MiVinotecaActivity miVinotecaActivity, String sTitle, String sText) {
		activity = miVinotecaActivity;
		title = sTitle;
		text = sText;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			Bundle params = new Bundle();
			params.putString("name", title);
			params.putString("description", text);
			MiVinotecaActivity.publishFeedDialog(activity, params);
		}
	}
}
