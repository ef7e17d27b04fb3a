/*
 * Turns the feed dialog's outcome into one of three short toasts: posted, cancelled or error. A
 * null error with no post_id counts as cancelled, the same as a
 * FacebookOperationCanceledException; any other exception counts as an error.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Tells the user whether the feed dialog posted the wine.
 */
final class FeedDialogCompleteListener implements WebDialog.OnCompleteListener {
	final MiVinotecaActivity activity;
	final Activity parentActivity;

	FeedDialogCompleteListener(MiVinotecaActivity miVinotecaActivity, Activity parent) {
		activity = miVinotecaActivity;
		parentActivity = parent;
	}

	@Override
	public final void onComplete(Bundle values, FacebookException error) {
		// Holds a string resource id, not text; Toast.makeText resolves it.
		int message;
		if (error == null) {
			// Only a post that was made returns its post_id
			message = (values != null && values.getString("post_id") != null) ? R.string.facebook_publicado : R.string.facebook_cancelado;
		} else if (error instanceof FacebookOperationCanceledException) {
			message = R.string.facebook_cancelado;
		} else {
			message = R.string.facebook_error;
		}
		Toast.makeText(parentActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
