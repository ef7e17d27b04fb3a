/*
 * Sets the activity's origenPicked flag when an origen suggestion is chosen, so
 * AltaVinosOrigenWatcher closes the drop-down on the next text change.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class AltaVinosOrigenPickListener implements AdapterView.OnItemClickListener {
    final AltaVinosActivity activity;

    AltaVinosOrigenPickListener(AltaVinosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.origenPicked = true;
    }
}
