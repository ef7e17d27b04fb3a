package com.eltelio.regvinos;

import android.content.DialogInterface;

/**
 * Back on the changelog dialog 36: it just closes, and shows again on the next start unless
 * "don't show again" was saved.
 */
final class ChangelogCancelListener implements DialogInterface.OnCancelListener {
	final MiVinotecaActivity activity;

	ChangelogCancelListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
