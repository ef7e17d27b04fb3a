package com.eltelio.regvinos;

import android.text.Editable;
import android.text.TextWatcher;

final class GrapeTextWatcher implements TextWatcher {

    final GrapeVarietyAdapter adapter;

    GrapeTextWatcher(GrapeVarietyAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i,
                                  int i2, int i3) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2,
                              int i3) {


            // Writes only for the focused field, outside rebinding, once its tag holds a row id.
            // Every watcher writes through focusedPercentage, not the field it is attached to. Text
            // that isNumeric rejects leaves the stored percentage unchanged; typing "45" stores 45.
            if (adapter.activity.bindingRows==false){
                if(adapter.activity.focusedPercentage != null){
                    if (adapter.activity.focusedPercentage.hasFocus()&& !adapter.activity.focusedPercentage.getTag().toString().equals(adapter.activity.unboundTag)) {

                        int idx=0;
                        while (idx < AltaVinosActivity.uvasSeleccionadas.size()) {
                            if (BaseVinosActivity.isNumeric(adapter.activity.focusedPercentage.getTag().toString())) {
                                if (AltaVinosActivity.uvasSeleccionadas.get(idx).getId() == Integer.valueOf(adapter.activity.focusedPercentage.getTag().toString()).intValue()) {
                                    if(BaseVinosActivity.isNumeric(charSequence.toString())){
                                        AltaVinosActivity.uvasSeleccionadas.get(idx).setPercentage(Integer.parseInt(charSequence.toString()));
                                    }

                                }
                            }
                            idx++;
                        }

                    }
                }
            }

    }
}
