package com.eltelio.regvinos;

import android.view.View;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

final class DriveDownloadClickListener implements View.OnClickListener {

    final BackupVinosActivity activity;

    DriveDownloadClickListener(BackupVinosActivity activity){
        this.activity=activity;

    }
    @Override
    public final void onClick(View view) {

        // Operation 2 here, while the result comes back under request code 3; upload uses 1 for
        // both.
        activity.iOperacion=2;
        // Comprobando disponibilidad Google Play Services

        int respuesta = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // A non-zero result only shows the toast.
        if (respuesta == ConnectionResult.SUCCESS) {
            // Creación de la credencial
            // The application context: the static service keeps the credential after this screen is gone.
            activity.credential = com.google.a.a.a.a.a.b.a.a.a(activity.getApplicationContext(), "https://www.googleapis.com/auth/drive");
            BackupVinosActivity.service = null;
            activity.startActivityForResult(activity.credential.a(), 3);
        } else {
            activity.showToast("Error los servicios de GooglePlay no estan disponibles");
        }

    }
}
