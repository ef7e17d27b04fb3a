/*
 * Starts a Drive download: it marks the operation as 2, checks that Google Play services is
 * available, builds an OAuth2 credential for the Drive scope and opens the account chooser. The
 * chosen account comes back to the activity under REQUEST_ACCOUNT_PICKER_DOWNLOAD. If the services
 * are missing, only a toast is shown.
 */
package com.eltelio.regvinos;

import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.Arrays;

final class DriveDownloadClickListener implements View.OnClickListener {

    final BackupVinosActivity activity;

    DriveDownloadClickListener(BackupVinosActivity activity){
        this.activity=activity;

    }
    @Override
    public final void onClick(View view) {

        // The upload listener sets 1 here, so this value tells the two flows apart.
        activity.iOperacion=2;
        // Comprobando disponibilidad Google Play Services

        int respuesta = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (respuesta == ConnectionResult.SUCCESS) {
            // Creación de la credencial
            // The application context: the static service keeps the credential after this screen is gone.
            activity.credential = GoogleAccountCredential.usingOAuth2(activity.getApplicationContext(), Arrays.asList("https://www.googleapis.com/auth/drive"));
            // Clearing the shared service makes DriveDownloadRunnable build a new one for the
            // account picked now, instead of reusing one built for an earlier credential.
            BackupVinosActivity.service = null;
            activity.startActivityForResult(activity.credential.newChooseAccountIntent(), BackupVinosActivity.REQUEST_ACCOUNT_PICKER_DOWNLOAD);
        } else {
            activity.showToast("Error los servicios de GooglePlay no estan disponibles");
        }

    }
}
