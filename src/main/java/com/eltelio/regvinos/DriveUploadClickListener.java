/*
 * Starts a Drive upload: it marks the operation as 1, checks Google Play services, builds an
 * OAuth2 credential for the Drive scope and opens the account chooser. The chosen account comes
 * back to the activity under REQUEST_ACCOUNT_PICKER. Without Play services only a toast appears.
 */
package com.eltelio.regvinos;

import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.Arrays;

final class DriveUploadClickListener implements View.OnClickListener {

    final BackupVinosActivity activity;

    DriveUploadClickListener(BackupVinosActivity activity){
        this.activity=activity;
    }
    @Override
    public final void onClick(View view) {

        // The download listener sets 2 instead, which tells the two flows apart.
        activity.iOperacion=1;
        // Comprobando disponibilidad Google Play Services
        int respuesta = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (respuesta == ConnectionResult.SUCCESS) {
            // The application context: the static service keeps the credential after this screen is gone.
            activity.credential = GoogleAccountCredential.usingOAuth2(activity.getApplicationContext(), Arrays.asList("https://www.googleapis.com/auth/drive"));
            // Dropping the shared service means the next transfer builds one for the account
            // chosen now.
            BackupVinosActivity.service = null;

            activity.startActivityForResult(activity.credential.newChooseAccountIntent(), BackupVinosActivity.REQUEST_ACCOUNT_PICKER);
        } else {
            activity.showToast("Error los servicios de GooglePlay no están disponibles");
        }

    }
}
