package com.eltelio.regvinos;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.eltelio.sqlite.VinoDatabase;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

import java.io.File;
import java.util.Arrays;

/**
 * Uploads the database and new photos into the MiVinoteca folder on Drive, creating the folder if
 * absent.
 */
final class DriveUploadRunnable implements Runnable {

    final BackupVinosActivity activity;

    DriveUploadRunnable(BackupVinosActivity activity){
        this.activity=activity;
    }

    @Override
    public final void run() {
        File fileContentfolder = null;

        // BackupVinosActivity.service must already be set; it is not built here.
        try {
            int filecount = 0;

            String resourceId = "";

            // Se recibe un archivo de un determinado id de la nube
            FileList files = BackupVinosActivity.service
                    .files()
                    .list()
                    .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false and title='MiVinoteca' and 'root' in parents ")
                    .execute();
            // With no MiVinoteca folder in root, one is created; otherwise the first match's id is
            // used.
            if (files.getItems().size() <= 0) {

                //Creación de la carpeta MiVinoteca
                com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                body.setTitle("MiVinoteca");
                body.setMimeType("application/vnd.google-apps.folder");
                //Obtenemos el ID de la carpeta creada
                com.google.api.services.drive.model.File filemetadata = BackupVinosActivity.service.files().insert(body).execute();

                resourceId = filemetadata.getId();

            } else {
                com.google.api.services.drive.model.File filemetadata = files.getItems().get(0);
                resourceId = filemetadata.getId();
            }

            VinoDatabase vinoRegBBDD = new VinoDatabase(activity);

            vinoRegBBDD.open();

            //Backup de la BBDD

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                fileContentfolder = activity.getDatabasePath(vinoRegBBDD.getHelper().getDatabaseName());

            } else {

                File dataDir = Environment.getDataDirectory();
                fileContentfolder = new File(dataDir, "//data//com.eltelio.regvinos//databases//applicationdata");
            }
            // Opened only to name the database file
            vinoRegBBDD.close();

            //Si hay algo en la BBDD MiVinoteca.db
            if (fileContentfolder.exists()) {
                FileContent mediaContent = new FileContent("bin/db", fileContentfolder);
                // Search for the media
                Drive.Files.List listrequest = BackupVinosActivity.service.files().list().setQ("trashed=false and title='MiVinoteca.db'");
                // A 404 from the listing counts as no earlier copies. Any other error ends the
                // upload, so the folder listing still in files is never taken for copies.
                try {
                    files = listrequest.execute();
                } catch (GoogleJsonResponseException ge) {
                    if (ge.getDetails().get("code").toString().equals("404")) {
                        files = null;
                    } else {
                        throw ge;
                    }
                }

                com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                body.setTitle("MiVinoteca.db"); //La ruta para subir es distinta
                body.setMimeType("bin/db");

                //El metodo setParents debe recibir como parámetro una colección
                body.setParents(Arrays.asList(new ParentReference().setId(resourceId)));

                if (files != null) {
                    filecount = files.getItems().size();
                }

                // Every earlier non-trashed MiVinoteca.db anywhere in Drive is deleted first, so
                // one copy remains, inside the folder.
                if (filecount != 0) {
                    //Realizo un borrado de todas las coincidencias, debería dejar solo una
                    for (int item = 0; item < filecount; item++) {
                        com.google.api.services.drive.model.File file = files.getItems().get(item);
                        //Preferível usar el Id para identificar el archivo, aunque he preferido
                        //hacer coincidir por el nombre
                        BackupVinosActivity.service.files().delete(file.getId()).execute();
                    }

                }

                com.google.api.services.drive.model.File file = BackupVinosActivity.service.files().insert(body, mediaContent).execute();
                if (file != null) {

                    activity.runOnUiThread(new ProgressMessageRunnable(activity.progressdialog, "DDBB uploaded: " + file.getTitle()));
                }
            }

            File carpetalocal = new File(Environment.getExternalStorageDirectory() + "/MiVinoteca/Images");
            if (carpetalocal.exists()) {

                File[] dirfiles = carpetalocal.listFiles();

                filecount = dirfiles.length;

                // The bar max is one more than the entry count; skipped database entries do not
                // advance it.
                activity.progressdialog.setMax(filecount + 1);

                //Subir Fotografías
                for (File sub : dirfiles) {

                    // A database copy in the images folder is never uploaded as a photo.
                    if (sub.getName().equals("MiVinoteca.db")) {
                        continue;
                    }

                    // Stopping is checked per file, after the database-name skip.
                    if (activity.stopThread) {
                        break;
                    }
                    fileContentfolder = sub;
                    FileContent mediaContent = new FileContent("image/jpeg", fileContentfolder);

                    com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                    body.setTitle(sub.getName());
                    body.setMimeType("image/jpeg");

                    //El metodo setParents debe recibir como parámetro una colección
                    body.setParents(Arrays.asList(new ParentReference().setId(resourceId)));
                    //Buscamos en el Drive si ya existe la imagen
                    Drive.Files.List listrequest = BackupVinosActivity.service
                            .files()
                            .list()
                            .setQ("trashed=false and title='" + fileContentfolder.getName() + "'");
                    files = listrequest.execute();
                    //Si no existe, la subimos
                    if (files.getItems().size() == 0) {
                        com.google.api.services.drive.model.File file = BackupVinosActivity.service.files().insert(body, mediaContent).execute();
                        if (file != null) {

                            activity.runOnUiThread(new ProgressMessageRunnable(activity.progressdialog, "Photo uploaded: " + file.getTitle()));
                        }
                    }

                    activity.progressdialog.incrementProgressBy(1);

                }

                activity.progressdialog.dismiss();
            }


        } catch (GoogleJsonResponseException ge) {
            // Traza para nuestro sistema de Log
            Log.i("MiVinoteca: ", activity.getResources().getString(R.string.error_subir_drive) + ge.getMessage());
        } catch (HttpResponseException ue) {

            // Traza en el log del error de tipo Http que
            // pudiera producirse
            Log.i("MiVinoteca: ", activity.getResources().getString(R.string.error_subir_drive) + ue.getMessage());
        } catch (UserRecoverableAuthIOException are) {
            activity.startActivityForResult(are.getCause().getIntent(), BackupVinosActivity.REQUEST_AUTHORIZATION);
        } catch (Exception ex) {

            // Pone la traza en el log
            Log.i("MiVinoteca: ", activity.getResources().getString(R.string.error_subir_drive) + ex.getMessage() + " cause " + ex.getCause() + " string " + ex.toString());
        }

        // Dismiss also runs after errors; repeating it after the one above does nothing.
        activity.progressdialog.dismiss();

    }
}
