package com.eltelio.regvinos;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltelio.sqlite.VinoDatabase;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * 	Pantalla de copia de seguridad
 * 	Exporta e importa a Google Drive utilizando una cuenta de Google Account
 *  La actividad lanza el selector de cuentas en Android y obtiene los permisos
 *  necesarios para usar el servicio de Drive.
 *  Cada proceso, sea de exportar o importar tiene su propio thread.
 */

public class BackupVinosActivity extends BaseVinosActivity {
    ProgressDialog progressdialog;
    
    boolean stopThread = false;
    
    // Constantes
	static final int CAPTURE_IMAGE = 3;
	/**
	 * The account picker request code chooses the flow: REQUEST_ACCOUNT_PICKER leads to upload,
	 * REQUEST_ACCOUNT_PICKER_DOWNLOAD leads to download.
	 */
	static final int REQUEST_ACCOUNT_PICKER = 1;
	static final int REQUEST_ACCOUNT_PICKER_DOWNLOAD = 3;
	static final int REQUEST_AUTHORIZATION = 2;

    static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 101;
    static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 102;
    static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 103;
    static final int MY_PERMISSIONS_REQUEST_WRITE_CONTACTS = 104;
    
    /**
     * Set to 1 before an upload and 2 before a download. It is static, so it is shared by every
     * instance of this activity.
     */
    static int iOperacion;

    /** Para cliente de Drive */
    GoogleAccountCredential credential;
	private GoogleApiClient client;

    // Envoltorio del API REST de Drive
	static Drive service = null;


    /** Exportar la base de datos */
	final void Export() {

		VinoDatabase mdb = null;
		String currentDBPath;
	    try { 
	    	mdb = new VinoDatabase(this);
	    	mdb.open();
	        // From API 14 the path comes from getDatabasePath. Older versions use a fixed path
	        // under the data directory.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        	currentDBPath = getDatabasePath(mdb.getHelper().getDatabaseName()).toString();
	        }
	        else{ 
	        	File dataDir = Environment.getDataDirectory();
	        	// path origen
	        	currentDBPath = new File(dataDir, "//data//com.example.regvinos//databases//applicationdata").toString();
	        }
	    	File currentDB = new File(currentDBPath);
	        String backupDBPath = Environment.getExternalStorageDirectory().toString();
	        File dir = new File(backupDBPath + "/MiVinoteca");
	        // path destino
	        File backupDB = new File(dir, "MiVinoteca.db");

	        // mkdir creates only the last folder, so the external storage root must already exist.
	        if(!dir.exists()) dir.mkdir();
	        if (!currentDB.exists()) {} 
	        else {
	            FileChannel src = new FileInputStream(currentDB).getChannel();
	            FileChannel dst = new FileOutputStream(backupDB).getChannel();
	            // Copies the whole source starting at position 0. FileOutputStream truncates, so
	            // an earlier backup is replaced. Both channels are closed also when it fails.
	            try {
	                dst.transferFrom(src, 0, src.size());
	            } finally {
	                src.close();
	                dst.close();
	            }
	        }
	        mdb.close();
	        Toast.makeText(getApplicationContext(), R.string.exportok, Toast.LENGTH_SHORT).show();
	    } 
	    catch (Exception e) {
	    	// On any failure the database is closed and the failure is shown.
	    	if (mdb != null) mdb.close();
	    	Toast.makeText(getApplicationContext(), R.string.exportko, Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**	Importamos la backup referenciada */
	public boolean importDatabase() throws IOException { 
		boolean returnvalue = true;
		VinoDatabase database = new VinoDatabase(this);
	    database.open();
	    try {
	    	// The connection is opened only to reach the helper. It is closed before the file
	    	// underneath is overwritten.
	    	database.close(); // simple way to close db and clear cursor
	    	String backupDBPath = Environment.getExternalStorageDirectory().toString();
	        File importFile = new File(backupDBPath+"/MiVinoteca/MiVinoteca.db");
	        File dbFile = null;
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	            dbFile = getDatabasePath(database.getHelper().getDatabaseName());
	        }
	        else { // APIs < 14, hardcoded but works at the moment 
	        	File dataDir = Environment.getDataDirectory();
	            dbFile = new File(dataDir, "//data//com.example.regvinos//databases//applicationdata");
	        }
	        FileInputStream fis;
	        FileOutputStream fos;
	        if (importFile.exists()) {
	            fis = new FileInputStream(importFile);
	            fos = new FileOutputStream(dbFile);
	            /** copy one file to the other */
	            copyFile(fis, fos);
	            // Opening the copied file writable and closing it right away lets SQLiteOpenHelper
	            // run any version create or upgrade now.
	            SQLiteDatabase mysqldb = database.getHelper().getWritableDatabase();
	            mysqldb.close();
		        Toast.makeText(getApplicationContext(), R.string.importok, Toast.LENGTH_SHORT).show();
	        } else {
		        Toast.makeText(getApplicationContext(), R.string.backupnotexists, Toast.LENGTH_SHORT).show();
		        returnvalue = false;
	        }
	    } catch (Exception e) {
	    	database.close();
	    	Toast.makeText(getApplicationContext(), R.string.importko, Toast.LENGTH_SHORT).show();
	    	returnvalue = false;
	    }
	    // False when no backup file exists or when any step throws.
	    return returnvalue;
	}

	/**	Descarga ficheros */
	static InputStream downloadFile(Drive service, com.google.api.services.drive.model.File file) {
		InputStream objetoStream = null;
		// Returns null when file.getDownloadUrl() is null or empty, or when the request throws IOException.
		if (file.getDownloadUrl() != null && file.getDownloadUrl().length() > 0) {
			try {
				objetoStream = service.getRequestFactory().buildRequest("GET", 
						new GenericUrl(file.getDownloadUrl()), null).execute().getContent();
			} catch (IOException e) {
				// An error occurred.
				e.printStackTrace();
			}
		}
		return objetoStream;
	}

	/** Exportar a Google Drive */
	public void ExportarFotosDrive() {
		// showDialog calls onCreateDialog on first use, so progressdialog is set before
		// setProgress runs. Both ids share that field: the cached dialog is dropped so that
		// onCreateDialog sets it again.
		removeDialog(1);
		showDialog(1);
        progressdialog.setProgress(0);
        // A Cancel from an earlier transfer must not stop this one.
        stopThread = false;
        // The transfer runs on its own thread so the UI thread stays free while the progress
        // dialog is shown.
        Thread thread = new Thread(new DriveUploadRunnable(this));
        thread.start();
	}

    /** Importar desde Google Drive */
	public void ImportarFotosDrive() {
		removeDialog(2);
		showDialog(2);
        progressdialog.setProgress(0);
        stopThread = false;
        Thread thread = new Thread(new DriveDownloadRunnable(this));
        thread.start();
	}
	
    public void showToast(final String toast)
    {
        // Worker threads cannot show a Toast directly, so it is posted to the UI thread.
        runOnUiThread(new ToastRunnable(this, toast));
    }

	/** Generamos el servicio */
    final Drive getDriveService(GoogleAccountCredential credential) {
    	
    	try {
        	Drive AuxDriveService = null;
        	// The builder reads the field this.credential; the parameter is only logged.
        	if (service==null) {
		        Log.i("MiVinoteca: ", "getDriveService: " + credential);
        		/** Creamos */
		        boolean HasGNCT = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)?true:false;
		        if (HasGNCT) {
		        	AuxDriveService = new Drive.Builder(
		    					new NetHttpTransport(), 
		    					new GsonFactory(), null)
		        			.setHttpRequestInitializer(this.credential)
		        			.setApplicationName(getString(R.string.app_name)).build();
		        	return AuxDriveService;
		        }
		        else {
		        	AuxDriveService = new Drive.Builder(
			    					new ApacheHttpTransport(), 
			    					new GsonFactory(), null)
			        			.setHttpRequestInitializer(this.credential)
			        			.setApplicationName(getString(R.string.app_name)).build();
		        	return AuxDriveService;
		        }
        	}
        	else AuxDriveService = service;
        	return AuxDriveService;
        } 
        catch (Exception e) {
            // On any error this returns null, and the caller stores that null in service.
            Log.i("MiVinoteca: ", "Error en getDriveService: " + e.getMessage());
        }
    	return null;
    }
	
	/** Leemos la cuenta elegida en el selector de cuentas */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A screen recreated while the account chooser was open has no credential of its own yet.
		if (credential == null) {
			credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList("https://www.googleapis.com/auth/drive"));
		}
		// Results for other request codes are ignored, as are cancelled picks and picks without an
		// account name.
		switch (requestCode) {
			case REQUEST_ACCOUNT_PICKER:
				// Entregamos la cuenta elegida a las credenciales
				if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
					String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					if (name != null) {
						// The export path starts the upload straight after the account is set.
						iOperacion = 1;
						credential.setSelectedAccountName(name);
						// Getting the driver service
						service = getDriveService(credential);
						ExportarFotosDrive();
					}
				}
				break;
			case REQUEST_ACCOUNT_PICKER_DOWNLOAD:
				// Entregamos la cuenta elegida a las credenciales
				if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
					String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					if (name != null) {
						iOperacion = 2;
						credential.setSelectedAccountName(name);
						// Pedimos permiso para leer los contactos
			    		if (ActivityCompat.checkSelfPermission(BackupVinosActivity.this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
			    			ActivityCompat.requestPermissions(BackupVinosActivity.this, 
			    					new String[]{"android.permission.READ_CONTACTS"}, 
			    					MY_PERMISSIONS_REQUEST_READ_CONTACTS);
			    		}
			    		else {
							service = getDriveService(credential);
							ImportarFotosDrive();
			    		}
					}
				}
				break;
		}
	}

	/** Lifecycle */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
		RelativeLayout rlt = (RelativeLayout)findViewById(R.id.barratitulo);
		rlt.setVisibility(View.GONE);

    	Button buttonExport = (Button)findViewById(R.id.buttonExport);
    	Button buttonImport = (Button)findViewById(R.id.buttonImport);
    	FrameLayout driveUploadItem = (FrameLayout) findViewById(R.id.selectableItem);
    	FrameLayout driveDownloadItem = (FrameLayout) findViewById(R.id.selectableItem2);
    	driveUploadItem.setOnClickListener(new DriveUploadClickListener(this));
    	driveDownloadItem.setOnClickListener(new DriveDownloadClickListener(this));

    	buttonExport.setOnClickListener(new BackupConfirmClickListener(this));

    	buttonImport.setOnClickListener(new ImportConfirmClickListener(this));
        
        /** Creamos el cliente de Google Play Services */
		client = new GoogleApiClient.Builder(this)
	            .addApi(AppIndex.API).build();     
        
	}

	/** Para el progressBar */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 1 is the upload dialog and id 2 the download dialog. Any other id returns null.
		switch (id) {
			case 1:
				this.progressdialog = new ProgressDialog(this);
				this.progressdialog.setIcon(R.drawable.logop);
				this.progressdialog.setTitle("Upload files...");
				// Touching outside does not close it; the Cancel button is the way out.
				this.progressdialog.setCanceledOnTouchOutside(false);
				this.progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				this.progressdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new BackupStopListener(this));
				dialog = this.progressdialog;
				break;
	        case 2:
	            this.progressdialog = new ProgressDialog(this);
	            this.progressdialog.setIcon(R.drawable.logop);
	            this.progressdialog.setTitle("Download files...");
	            this.progressdialog.setCanceledOnTouchOutside(false);
	            this.progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            this.progressdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ImportStopListener(this));
	            dialog = this.progressdialog;
	            break;
		}		
		return dialog;
	}

	@Override
	public void onStart() {
	  super.onStart();
	  client.connect();
	  // onStop builds the same action values, so the start and end reported here refer to the same
	  // view.
	  Action viewAction = Action.newAction(
	                "http://schema.org/ViewAction",
	                "BackupVinos Page",
	                Uri.parse("http://host/path"),
	                Uri.parse("android-app://com.example.regvinos/http/host/path")
	        );
	  AppIndex.AppIndexApi.start(client, viewAction);
	  }

	@Override
	public void onStop() {
	  super.onStop();
	  Action viewAction = Action.newAction(
              "http://schema.org/ViewAction",
              "BackupVinos Page",
              Uri.parse("http://host/path"),
              Uri.parse("android-app://com.example.regvinos/http/host/path")	                
	          );
		AppIndex.AppIndexApi.end(client, viewAction);
	  client.disconnect();
	}    
}
