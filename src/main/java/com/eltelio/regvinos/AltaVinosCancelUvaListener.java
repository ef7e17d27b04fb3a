/*
 * Cancels adding a grape: clears the eTNewUva text and hides the add row, which is the clicked
 * button's parent, without touching the database.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.EditText;

final class AltaVinosCancelUvaListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosCancelUvaListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {

        final View relativeLayout = (View) view.getParent();
        EditText editText = ((EditText) relativeLayout.findViewById(R.id.eTNewUva));
        editText.setText("");
        relativeLayout.setVisibility(View.GONE);

    }

}
