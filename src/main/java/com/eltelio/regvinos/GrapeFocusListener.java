/*
 * Records in the activity's focusedPercentage which percentage field has focus, clearing it on
 * focus loss; GrapeTextWatcher writes only through that field.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.EditText;

final class GrapeFocusListener implements View.OnFocusChangeListener {

    final GrapeVarietyAdapter adapter;

    GrapeFocusListener(GrapeVarietyAdapter adapter){

        this.adapter=adapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus){
            adapter.activity.focusedPercentage=((EditText) view);
        }else{
            adapter.activity.focusedPercentage = null;
        }

    }
}
