/*
 * Touch listener for the autocomplete fields with ids tipo and dorigen_d; it never consumes an
 * event.
 */
package com.eltelio.regvinos;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

final class AltaVinosTouchListener implements View.OnTouchListener {

    final AltaVinosActivity activity;

    AltaVinosTouchListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(final View view, final MotionEvent event) {

        // Action 0 is MotionEvent.ACTION_DOWN; every other action goes straight to the return.
        switch (event.getAction()) {

            case 0: {

                // The cast expects an AutoCompleteTextView; the tag and the activity defaults are
                // only read into local variables.
                if (((AutoCompleteTextView)view).getId() == R.id.tipo) {

                    AutoCompleteTextView textView = ((AutoCompleteTextView)view);
                    textView.getTag();
                    String label = this.activity.defaultShared;

                }

                if (((AutoCompleteTextView)view).getId() == R.id.dorigen_d) {

                    AutoCompleteTextView textView = ((AutoCompleteTextView)view);
                    textView.getTag();
                    String status = this.activity.defaultStatus;
                }

            }

        }

        // Returning false lets the field handle the touch itself, so focus and typing still work.
        return false;

    }

}
