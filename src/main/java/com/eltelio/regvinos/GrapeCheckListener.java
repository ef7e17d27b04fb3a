/*
 * Keeps a grape row's percentage field and the shared selection in step with its checkbox.
 * Checking enables the field and adds the grape, using the box's tag as id and its text as name.
 * Unchecking clears and disables the field, and removes the grape unless the box is being reset
 * during binding.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

final class GrapeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GrapeVarietyAdapter adapter;

    GrapeCheckListener(GrapeVarietyAdapter adapter){

        this.adapter=adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


        // The field is found through the checkbox's parent, so both must sit in the same row
        // layout.
        EditText editText = (EditText) ((View) compoundButton.getParent()).findViewById(R.id.porcentaje);
        CheckBox cb = (CheckBox) compoundButton;
        if (isChecked){

            editText.setEnabled(true);
            AltaVinosActivity.addUva(adapter.activity, cb.getTag().toString(), cb.getText().toString());

        }else{

            editText.setText("");
            editText.setEnabled(false);
            // A box still tagged with unboundTag is being reset during binding, so its selection
            // is left alone.
            if (!compoundButton.getTag().toString().equals(adapter.activity.unboundTag)){
                // Clearing bindingRows lets GrapeTextWatcher store typed percentages again after a
                // user uncheck.
                adapter.activity.bindingRows=false;
                AltaVinosActivity.removeUva(cb.getTag().toString());
            }

        }

    }
}
