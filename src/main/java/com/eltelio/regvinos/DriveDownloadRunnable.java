/*
 * Restores a backup from Google Drive into local storage. It uses the activity's credential,
 * stopThread flag and progress dialog, plus the static Drive service, which it builds when none
 * exists. Everything depends on a folder titled MiVinoteca in the Drive root. If that folder
 * exists, the local Images folder is created, the first MiVinoteca.db found is copied over the
 * app's database file, photos missing locally are downloaded, and relinkPhotos runs. Errors are
 * logged, and an authorization error opens the consent screen.
 */
package com.eltelio.regvinos;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.eltelio.sqlite.VinoDatabase;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpResponseException;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

final class DriveDownloadRunnable implements Runnable {

    final BackupVinosActivity activity;

    DriveDownloadRunnable(BackupVinosActivity activity){
        this.activity=activity;
    }

    /**
     * Resolves both paths with getCanonicalPath, which removes . and .. segments, and accepts
     * target only if it lies below base. The separator appended to base makes a sibling fail: for
     * base /sd/MiVinoteca, the target /sd/MiVinotecaOld/x does not start with /sd/MiVinoteca/. A
     * title such as ../x under Images resolves to /sd/MiVinoteca/x and is rejected.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    @Override
    public final void run() {

        try {
            int filecount = 0;
            InputStream inputStream = null;

            Log.i("MiVinoteca", "Inicio importacioN");

            Log.i("MiVinoteca", "credenciales " + activity.credential);
            // Local photo folder; the photo loop also uses it as the base that each download
            // target must stay inside.
            File carpetalocal = new File(Environment.getExternalStorageDirectory() + "/MiVinoteca/Images");
            // The Drive service is kept in a static field, built for the credential of the
            // account chosen last.
            if (BackupVinosActivity.service == null) {
                BackupVinosActivity.service = activity.getDriveService(activity.credential);
            }
            Log.i("MiVinoteca", "nombre " + BackupVinosActivity.service.getApplicationName());
            // Se recibe un archivo con un determinado nombre de la nube
            FileList files = BackupVinosActivity.service
                    .files()
                    .list()
                    .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false and title='MiVinoteca' and 'root' in parents ").execute();
            Log.i("MiVinoteca", "num items " + files.getItems().size());
            boolean caprem = false;
            String resourceId = "";
            // caprem records whether the remote folder was found and gates every later step, so
            // without it no local folder, database or photo is touched.
            if (files.getItems().size() > 0) {
                //*******Solo devuelve la primera carpeta, de modo que habría que realizar un tratamiento
                // de modo que si hubiera mas carpetas, se omitieran
                com.google.api.services.drive.model.File file = files.getItems().get(0);
                resourceId = file.getId();
                caprem = true;
            }
            //Si la carpeta remota existe.
            if (caprem) {
                Log.i("MiVinoteca", "comprobaos carpetas locales ");
                // mkdir creates a single level, so MiVinoteca is created before Images when
                // neither exists.
                if (!carpetalocal.exists()) {
                    // creamos un archivo con el path obtenido
                    String dir = Environment.getExternalStorageDirectory().toString(); //obtenemos path del almacenamiento exterior
                    File folder = new File(dir + "/MiVinoteca");
                    File subfolder = new File(dir + "/MiVinoteca/Images");

                    if (!subfolder.exists()) {
                        Log.i("MiVinoteca", "carpetas locales no existen ");
                        if (!folder.exists()) {
                            folder.mkdir();
                            subfolder.mkdir();
                        } else {
                            subfolder.mkdir();
                        }
                    }
                    Log.i("MiVinoteca", "carpetas locales  existen ");
                }

                //Comprobamos si existe la BBDD en Drive y la descargamos
                FileList filesBBDD = BackupVinosActivity.service
                        .files()
                        .list()
                        .setQ("trashed=false and title='MiVinoteca.db' ").execute();

                // The title query is not limited to the folder found above, so a MiVinoteca.db
                // anywhere in Drive matches. When nothing matches, the local database stays as it
                // is and only photos are restored.
                if (filesBBDD.getItems().size() > 0) {
                    // Solo se descarga la primera coincidencia
                    Iterator<com.google.api.services.drive.model.File> iterator = filesBBDD.getItems().iterator();
                    if (iterator.hasNext()) {
                        com.google.api.services.drive.model.File file = iterator.next();

                        // The copy runs only if no stop was requested and the Drive name keeps the
                        // target inside the local MiVinoteca folder.
                        if (!activity.stopThread
                                && isInsideFolder(new File(Environment.getExternalStorageDirectory() + "/MiVinoteca"),
                                        new File(Environment.getExternalStorageDirectory() + "/MiVinoteca/" + file.getOriginalFilename()))) {

                            inputStream = BackupVinosActivity.downloadFile(BackupVinosActivity.service, file);
                            //TODO: Hay que establecer la ubicación de la BBDD igual que en su clase.
                            VinoDatabase vinoRegBBDD = new VinoDatabase(activity.getApplicationContext());

                            // The opened instance's helper supplies the database name used to
                            // locate the live database file below.
                            vinoRegBBDD.open();
                            // The download is first written to external storage under its Drive
                            // name, then read back from there as the source of the copy.
                            BaseVinosActivity.InputStreamToFile(inputStream, Environment.getExternalStorageDirectory() + "/MiVinoteca/" + file.getOriginalFilename());
                            File fileOld = new File(Environment.getExternalStorageDirectory().toString() + "/MiVinoteca/" + file.getOriginalFilename());

                            File fileCurrent;
                            // From API 14 the live file comes from getDatabasePath. Older versions
                            // build a fixed path under the data directory, where java.io.File
                            // collapses the doubled slashes. Either way, fileCurrent is the file
                            // that gets overwritten.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                fileCurrent = activity.getDatabasePath(vinoRegBBDD.getHelper().getDatabaseName());
                            } else {
                                File dataDir = Environment.getDataDirectory();
                                fileCurrent = new File(dataDir, "//data//com.eltelio.regvinos//databases//applicationdata");
                            }

                            //Hay que copiar el archivo sobre la ubicación actual.
                            BaseVinosActivity.copyFile(new FileInputStream(fileOld), new FileOutputStream(fileCurrent));

                            vinoRegBBDD.getHelper().getWritableDatabase().close();
                            Log.i("MiVinoteca", "MiVinoteca: import ubicacion old" + fileCurrent.getAbsolutePath().toString() + "- " + fileOld.getAbsolutePath().toString());

                        }
                    }
                }

            }

            if (caprem) {
                // 550 is the page size of this single request, so a folder with more children is
                // processed only up to the first page.
                filecount = 550;
                // Seleccionamos las fotos de la carpeta remota
                files = BackupVinosActivity.service
                        .files()
                        .list()
                        .setMaxResults(filecount)
                        .setQ("trashed=false and '" + resourceId + "' in parents").execute();

                // An empty folder clears caprem, shows a toast and skips the photo loop and
                // relinkPhotos. Otherwise filecount becomes the real item count, so 12 children
                // give a progress maximum of 12.
                if (files.getItems().size() <= 0) {
                    caprem = false;
                    activity.showToast(activity.getResources().getString(R.string.no_existe_carpeta));

                } else {
                    filecount = files.getItems().size();
                    files.getItems().get(0).getId();

                }
            }

            if (caprem) {

                activity.progressdialog.setMax(filecount);

                for (com.google.api.services.drive.model.File file : files.getItems()){

                    // The flag is read before each file, so a stop takes effect after the current
                    // download, and relinkPhotos and the dismissal still run.
                    if (activity.stopThread) {
                        break;
                    }

                    File ExistsLocal = new File(Environment.getExternalStorageDirectory() + "/MiVinoteca/Images/" + file.getOriginalFilename());
                    // Only names missing locally are fetched, so an existing photo with the same
                    // name is never overwritten. The progress bar still advances by one for every
                    // listed file, downloaded or not.
                    if (isInsideFolder(carpetalocal, ExistsLocal) && !ExistsLocal.exists()) {
                        //Si la imagen no existe localmente, entonces la bajo a local
                        inputStream = BackupVinosActivity.downloadFile(BackupVinosActivity.service, file);
                        BaseVinosActivity.InputStreamToFile(inputStream, Environment.getExternalStorageDirectory() + "/MiVinoteca/Images/" + file.getOriginalFilename());
                        // The message is posted through runOnUiThread, and only when downloadFile
                        // returned a stream.
                        if (inputStream != null) {
                            activity.runOnUiThread(new ProgressMessageRunnable(activity.progressdialog, "Photo downloaded: " + file.getOriginalFilename()));
                        }
                    }
                    activity.progressdialog.incrementProgressBy(1);
                }
                //********************************************Actualización de rutas de imagenes de regviniclase


                VinoDatabase vinoRegBBDD = new VinoDatabase(activity.getApplicationContext());

                vinoRegBBDD.open();

                //Arreglamos en BBDD nombre de imagenes de Drive
                vinoRegBBDD.relinkPhotos();

                activity.progressdialog.dismiss();

                vinoRegBBDD.close();

            }

        } catch (GoogleJsonResponseException ge) {
            // Traza para nuestro sistema de Log
            Log.i("MiVinoteca: ", activity.getResources().getString(R.string.error_bajar_drive_json) + ge.getMessage());
        } catch (HttpResponseException ue) {

            // Traza en el log del error de tipo Http que
            // pudiera producirse
            Log.i("MiVinoteca: ", activity.getResources().getString(R.string.error_bajar_drive_http) + ue.getMessage());
        } catch (UserRecoverableAuthIOException are) {
            Log.i("MiVinoteca: ", "solicitar permisos");
            // The intent comes from the wrapped cause and its result returns to the activity under
            // REQUEST_AUTHORIZATION; nothing here retries the download.
            activity.startActivityForResult(are.getCause().getIntent(), BackupVinosActivity.REQUEST_AUTHORIZATION);
        } catch (Exception ex) {
            // Pone la traza en el log
            Log.i("MiVinoteca: ", activity.getResources().getString(R.string.error_bajar_drive) + ex.getMessage() + " cause " + ex.getCause() + " string " + ex.toString());
        }

        // Reached after success and after each caught exception, so the dialog closes however the
        // restore ended; on the full success path it was already dismissed above.
        activity.progressdialog.dismiss();

    }
}
