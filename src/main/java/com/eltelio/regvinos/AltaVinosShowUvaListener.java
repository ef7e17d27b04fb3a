/*
 * Shows the add-grape row by going up two parents from the clicked view and making
 * relativeLayoutAddUva visible there, so it depends on that nesting depth.
 */
package com.eltelio.regvinos;

import android.view.View;

final class AltaVinosShowUvaListener implements View.OnClickListener {

    final AltaVinosActivity activity;

    AltaVinosShowUvaListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {

        final View relativeLayout = (View) ((View) view.getParent()).getParent();
        relativeLayout.findViewById(R.id.relativeLayoutAddUva).setVisibility(View.VISIBLE);

    }

}
