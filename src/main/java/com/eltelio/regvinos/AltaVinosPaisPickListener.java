package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class AltaVinosPaisPickListener implements AdapterView.OnItemClickListener {

    final AltaVinosActivity activity;

    AltaVinosPaisPickListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(final AdapterView<?> adapterview, final View view, final int position,
                                  final long id) {
        // Sets the flag that AltaVinosPaisWatcher reads to close the country dropdown on the next
        // text change.
        this.activity.paisPicked = true;
    }

}
