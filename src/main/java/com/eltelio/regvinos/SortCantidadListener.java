/*
 * When the watched box is checked, unchecks checkFalta, checkPuntuacion, checkNombre, checkAnyo
 * and checkDorigen, so it stays the only one checked among them. savePreferences runs on every
 * change, checked or unchecked.
 */
package com.eltelio.regvinos;

import android.widget.CompoundButton;

final class SortCantidadListener implements CompoundButton.OnCheckedChangeListener {

    final AjustesVinosActivity activity;

    SortCantidadListener(AjustesVinosActivity activity){

        this.activity=activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


        if(isChecked){
            activity.checkFalta.setChecked(false);
            activity.checkPuntuacion.setChecked(false);
            activity.checkNombre.setChecked(false);
            activity.checkAnyo.setChecked(false);
            activity.checkDorigen.setChecked(false);
        }
        AjustesVinosActivity.savePreferences(activity);

    }

}
