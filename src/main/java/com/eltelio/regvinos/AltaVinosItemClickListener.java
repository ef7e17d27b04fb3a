package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class AltaVinosItemClickListener implements AdapterView.OnItemClickListener {

    final AltaVinosActivity activity;

    AltaVinosItemClickListener(final AltaVinosActivity activity1) {
        this.activity = activity1;
    }

    public final void onItemClick(final AdapterView<?> adapterview, final View view, final int position,
                                  final long id) {
        // Sets the flag that AltaVinosOriginWatcher reads to close the country dropdown on the next
        // text change.
        this.activity.flagB = true;
    }

}
