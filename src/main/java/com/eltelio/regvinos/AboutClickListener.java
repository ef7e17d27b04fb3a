/*
 * Opens the AcercaDeVinosActivity screen when the bound view is tapped, starting it from the
 * AyudaVinosActivity passed to the constructor.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

    final AyudaVinosActivity activity;

    AboutClickListener(AyudaVinosActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view) {

        Intent actividad = new Intent(activity.getApplicationContext(), AcercaDeVinosActivity.class);

        activity.startActivity(actividad);
    }
}
