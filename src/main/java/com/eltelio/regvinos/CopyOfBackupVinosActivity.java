/*
 * Backs up the app's SQLite file to a fixed folder on external storage, and restores it from
 * there, through two plain file copies. onCreate wires the export and import buttons to
 * BackupClickListener and ImportClickListener. The database path is worked out the same way in
 * both directions, so a backup written by exportDatabase is the file importDatabase looks for.
 * Every outcome is reported with a toast.
 */
package com.eltelio.regvinos;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltelio.sqlite.VinoDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class CopyOfBackupVinosActivity extends BaseVinosActivity {
	// Copies the application database to external storage
	void exportDatabase() {
		VinoDatabase vinoHelper = null;
		try {
			vinoHelper = new VinoDatabase(this);
			vinoHelper.open();

			File currentDB;
			// From API 14 the path comes from getDatabasePath, and earlier releases build it from
			// the data directory and a fixed file name.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				currentDB = this.getDatabasePath(vinoHelper.getHelper().getDatabaseName());
			} else {
				File data = Environment.getDataDirectory();
				currentDB = new File(data, "//data//com.eltelio.regvinos//databases//" + "applicationdata");
			}

			String sdcard = Environment.getExternalStorageDirectory().toString();
			File backupDir = new File(sdcard + "/MiVinoteca");
			File backupDB = new File(backupDir, "MiVinoteca.db");
			if (!backupDir.exists()) {
				// mkdir creates only the last folder level, which is enough because external
				// storage itself already exists.
				backupDir.mkdir();
			}

			if (currentDB.exists()) {
				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				// The finally block closes both channels even when the transfer throws.
				try {
					dst.transferFrom(src, 0, src.size());
				} finally {
					src.close();
					dst.close();
				}
			}
			vinoHelper.close();
			Toast.makeText(getApplicationContext(),
					R.string.exportok, Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			if (vinoHelper != null) {
				vinoHelper.close();
			}
			Toast.makeText(getApplicationContext(),
					R.string.exportko, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true only when the backup file exists and the copy completes; a missing backup or
	 * any exception returns false.
	 */
	public final boolean importDatabase() {
		boolean result = false;
		VinoDatabase vinoHelper = new VinoDatabase(this);
		vinoHelper.open();
		

		try {
			// The helper is closed before the database file is overwritten.
			vinoHelper.close();

			File sdcard = Environment.getExternalStorageDirectory();
			File backupDB = new File(sdcard.toString() + "/MiVinoteca/MiVinoteca.db");

			File currentDB;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	            currentDB = this.getDatabasePath(vinoHelper.getHelper().getDatabaseName());
	        } else {
	            File data = Environment.getDataDirectory();
	            currentDB = new File(data, "//data//com.eltelio.regvinos//databases//" + "applicationdata");
	        }

			if (backupDB.exists()) {
				copyFile(new FileInputStream(backupDB), new FileOutputStream(
						currentDB));
				// Opening and closing a writable database lets the helper open the restored file.
				vinoHelper.getHelper().getWritableDatabase().close();
				result = true;
				Toast.makeText(getApplicationContext(),
						R.string.importok, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.backupnotexists, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			vinoHelper.close();
			Toast.makeText(getApplicationContext(),
					R.string.importko, Toast.LENGTH_SHORT)
					.show();
		}
		
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From Honeycomb on, the support action bar shows an up arrow and the layout's own title
		// bar is hidden. Older releases drop the window title instead, and requestWindowFeature
		// has to run before setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setContentView(R.layout.backup);
			android.support.v7.app.ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

			RelativeLayout titulo = (RelativeLayout) findViewById(R.id.barratitulo);
			titulo.setVisibility(View.GONE);

		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.backup);
		}

		Button exportar = (Button) findViewById(R.id.buttonExport);
		Button importar = (Button) findViewById(R.id.buttonImport);

		exportar.setOnClickListener(new BackupClickListener(this));
		importar.setOnClickListener(new ImportClickListener(this));
	}
	
}
