package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

/**
 * Only records that an item was chosen; position and id are not used.
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final AltaVinosActivity activity;

    ItemSelectListener(AltaVinosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.flagE = true;
    }
}
