/*
 * Records that an item was chosen from the tipo suggestion list by setting the activity's
 * tipoPicked flag to true, as the origen pick listener does for origen.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class AltaVinosTipoPickListener implements AdapterView.OnItemClickListener {
    final AltaVinosActivity activity;

    AltaVinosTipoPickListener(AltaVinosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.tipoPicked = true;
    }
}
