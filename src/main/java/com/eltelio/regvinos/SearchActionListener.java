/*
 * Runs a search when the keyboard's search action is pressed in the search field.
 */
package com.eltelio.regvinos;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchActionListener implements TextView.OnEditorActionListener {
	final BusquedaVinosSharedActivity activity;

	SearchActionListener(BusquedaVinosSharedActivity busquedaVinosSharedActivity) {
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final boolean onEditorAction(final TextView textView, final int actionID,
			final KeyEvent keyEvent) {
		boolean handled = false;
		if (actionID == EditorInfo.IME_ACTION_SEARCH) {
			// A new search always starts from offset 0. Other editor actions return false, so the
			// default handling still runs for them.
			activity.search(0, null);
			handled = true;
		}
		return handled;
	}
}
