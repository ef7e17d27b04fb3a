/*
 * Adds a typed grape: reads the field next to the clicked button, stores the trimmed text through
 * insertGrape, hides the add row and reloads the grape list.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

final class AltaVinosAddUvaListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosAddUvaListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {

        // The button's parent is the add row holding eTNewUva, and its grandparent holds
        // listaUVAS, so this lookup depends on that nesting.
        final View relativeLayout = (View) view.getParent();
        final View layout = (View) relativeLayout.getParent();

        EditText editText = (EditText) relativeLayout.findViewById(R.id.eTNewUva);
        // Blank or whitespace-only input does nothing, and the row stays visible.
        if (!editText.getText().toString().trim().equals(""))
        {
            this.activity.database.insertGrape(editText.getText().toString().trim());
            relativeLayout.setVisibility(View.GONE);

            ListView listaUVAS = (ListView)layout.findViewById(R.id.listaUVAS);
            AltaVinosActivity.refreshUvaList(this.activity, listaUVAS);

        }

    }

}
