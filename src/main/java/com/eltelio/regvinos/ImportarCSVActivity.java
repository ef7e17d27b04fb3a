/*
 * Lets the user pick a .csv file to import, either by browsing storage or by opening the activity
 * with a file or content URI. getDir lists readable folders and .csv files, starting from the
 * external storage root. It keeps display names and full paths in parallel lists, and
 * FileItemClickListener is attached to the resulting list. Dialog 15 shows the CSV's data rows,
 * built by parseCsvFile and fillCsvList. selectedNames records chosen rows by line number. A
 * launching URI is passed to CsvValidationTask; content URIs are first copied to a temporary file.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ImportarCSVActivity extends AppCompatActivity {
	/**
	 * Set once in onCreate to the external storage root and never changed by this class; getDir
	 * compares against it to decide whether to add the root and "../" entries.
	 */
	private String currentPath;

	private TextView pathView;
	/**
	 * Parallel to fullPaths: entry i of both lists describes the same row; getDir rebuilds both on
	 * every call.
	 */
	private List<String> displayNames = null;
	List<String> fullPaths = null;
	private ListView fileList;
	/**
	 * Maps a CSV line number to the row label after its "_" prefix; cleared on create and each
	 * time the dialog is prepared.
	 */
	Hashtable<Integer, String> selectedNames = new Hashtable<Integer, String>();
	Comparator<? super File> fileComparator = new FileNameComparator(this);
	
	private static List<HashMap<String, String>> parseCsvFile(String path) {
		List<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
		File arch = new File(path);
		InputStreamReader reader = null;
		FileInputStream fIn;
		BufferedInputStream bIn;
		BufferedReader br;
		String linea;
		int numLinea = 0;
		// A missing or empty file has length 0 and yields an empty list without opening anything.
		if (arch.length() > 0) {
			try {
				fIn = new FileInputStream(arch);
				bIn = new BufferedInputStream(fIn);
				reader = new InputStreamReader(bIn, "UTF-8");
				br = new BufferedReader(reader);
				while ((linea = br.readLine()) != null) {
					String[] linesplit = linea.split(";");
					numLinea++;
					if (numLinea > 1 && linesplit.length > 2) {
						HashMap<String, String> vino = new HashMap<String, String>();
						String nom = linesplit[1];
						String anyo = linesplit[2];
						vino.put("nombre", String.valueOf(numLinea) + "_"
								+ nom + " (" + anyo + ")");
						lst.add(vino);
					}
					// fin parsing
				}
			} catch (IOException e) {
			} finally {
				// Closing the reader also closes the wrapped buffered and file streams; reader
				// stays null when the file stream could not be opened.
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return lst;
	}
	
	final void fillCsvList(ListView lstvImportar, String fichero, boolean todo,
			boolean forzar) {
		List<HashMap<String, String>> lst = null;
		if (!(fichero == null)) lst = parseCsvFile(fichero);
		// The toggle lives in the list's parent view, the dialog layout, not in the activity
		// layout.
		RelativeLayout linComTodo = (RelativeLayout)((View) lstvImportar.getParent()).findViewById(R.id.RLtodo);
		if (lst.size() == 1) {
			linComTodo.setVisibility(View.GONE);
			todo = true;
		} else {
			linComTodo.setVisibility(View.VISIBLE);
		}
		CsvRowAdapter importacsvadapter = new CsvRowAdapter(this, this
				.getApplicationContext(), lst, todo, forzar);
		if (todo) {
			for (int i = 0; i < lst.size(); i++)
				selectedNames.put(Integer.parseInt(lst.get(i).get("nombre")
						.split("_")[0]), lst.get(i).get("nombre").split("_")[1]);
		}
		lstvImportar.setAdapter(importacsvadapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From Honeycomb on, the layout's own title bar and icon are hidden and the action bar's
		// Up arrow is used. Earlier versions drop the window title, which must be requested before
		// setContentView.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setContentView(R.layout.importar_csv);
            RelativeLayout titulo = (RelativeLayout) findViewById(R.id.barratitulo);
            ImageView img = (ImageView) findViewById(R.id.imageView1);
            titulo.setVisibility(View.GONE);
            img.setVisibility(View.GONE);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.importar_csv);
		}

		selectedNames.clear();
		pathView = (TextView) findViewById(R.id.path);

		this.currentPath = Environment.getExternalStorageDirectory().getPath();

		// getDir binds fileList on its first call, so the click listener can only be attached
		// after it.
		getDir(this.currentPath);
		fileList.setOnItemClickListener(new FileItemClickListener(this));
	}

	/** Lists the folders and .csv files of mPath; below the root it adds the root and "../" */
	final void getDir(String mPath) {
		// Each call builds fresh lists and a new adapter, so entries of two folders are never
		// mixed.
		pathView.setText(getResources().getString(R.string.ubicacion) + ": "
				+ mPath);

		displayNames = new ArrayList<String>();
		fullPaths = new ArrayList<String>();

		File file = new File(mPath);
		File[] files = file.listFiles();// files in current directory
		// A folder that cannot be read (storage not mounted, no permission) lists nothing
		if (files == null) files = new File[0];

		if (!(mPath.equals(this.currentPath))) {
			// add root path
			displayNames.add(this.currentPath);
			// The parent is taken from mPath itself; these two entries come before the sorted
			// folder contents.
			fullPaths.add(this.currentPath);

			// add parent path
			displayNames.add("../");
			fullPaths.add(file.getParent());
		}

		// Sorting happens before filtering, so the shown order follows fileComparator.
		Arrays.sort(files, fileComparator);
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (!f.isHidden() && f.canRead()) {
				if (f.isDirectory()) {
					displayNames.add(f.getName() + "/");
					fullPaths.add(f.getPath());
				} else {
					String posibleCSV = f.getName().toLowerCase();
					// only show .csv files
					if (posibleCSV.matches(".*\\.csv")) {
						fullPaths.add(f.getPath());
						displayNames.add(f.getName());
					}
				}
			}
		}
		// Update UI via adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.rowfile, displayNames);
		// Looked up only once, on the first call from onCreate.
		if (fileList == null)
			fileList = (ListView) findViewById(android.R.id.list);
		fileList.setAdapter(adapter);
	}

	/**
	 * onCreateDialog runs once per id, while onPrepareDialog runs before every show. For id 15 the
	 * args bundle must hold "file". That path is also stored as the "all" checkbox's tag, and the
	 * same args go to the check and confirm listeners. Any other id gets an empty AlertDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case 15:
			LayoutInflater inflater = LayoutInflater.from(this);
            View dialogview = inflater.inflate(R.layout.listcsv, null);
			builder.setView(dialogview);
			builder.setTitle(R.string.dialogimportcsv);
			builder.setOnCancelListener(new ImportDialogCancelListener(this));
			CheckBox todo = (CheckBox) dialogview.findViewById(R.id.checkBoxtodo);
			todo.setChecked(false);
			todo.setTag(args.getString("file"));
			
			todo.setOnCheckedChangeListener(new CsvCheckListener(this,args));
			
			builder.setPositiveButton(R.string.dialogcsvok, new ImportConfirmListener(this, this, args));
			builder.setNegativeButton(R.string.dialogcsvcancel, new ImportDialogCloseListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(this, MiVinotecaActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		}
		return true;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog);
		ListView lstvImportar;
		switch (id) {
		case 15:
			lstvImportar = (ListView) dialog.findViewById(R.id.listaCSV);
			selectedNames.clear();
			this.fillCsvList(lstvImportar, args.getString("file"), false,
					false);
			dialog.setOnDismissListener(new ImportDismissListener(this));
			break;
		}
	}

	/**
	 * onStart runs every time the activity becomes visible, so setIntent(null) is called before
	 * validation starts; otherwise the same URI would be imported again on return. Afterwards
	 * getIntent() returns null, which the intent check handles.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = this.getIntent();
		// Ensure we got launched from an intent with data
		if (intent != null) {
			Uri file = intent.getData();
			if (file != null) {
				String scheme = file.getScheme();
				// A content URI has no usable file path. Its bytes are copied into a temporary
				// file in MiVinoteca on external storage, named by the csvImportTemp string, and
				// that file is validated.
				if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
					try {
						ContentResolver cr = this.getContentResolver();
						InputStream is = cr.openInputStream(file);
						if (!(is == null)) {
							Log.i("Mi Vinoteca", "entro mal");
							//Chequear si no se puede tratar con el propio file
							new File(Environment.getExternalStorageDirectory() + "/MiVinoteca").mkdirs();
							FileOutputStream outputStream = new FileOutputStream(
									Environment
											.getExternalStorageDirectory()
											+ "/MiVinoteca/"
											+ getResources()
													.getText(
															R.string.csvImportTemp));// Creo
																						// un
																						// csv
																						// temporal
																						// con
																						// el
																						// contenido
																						// del
																						// content
																						// recibido
							byte[] buffer = new byte[8192];
							// Copies in 8 KB chunks until read returns -1.
							int leidos;
							// Both streams are closed also when the copy fails.
							try {
								while ((leidos = is.read(buffer)) != -1) {
									outputStream.write(buffer, 0, leidos);
								}
							} finally {
								outputStream.close();
								is.close();
							}
							// Same path as the output stream just written.
							File miCsv = new File(
									Environment
											.getExternalStorageDirectory()
											+ "/MiVinoteca/"
											+ getResources()
													.getText(
															R.string.csvImportTemp));
							this.setIntent(null);
							new CsvValidationTask(ImportarCSVActivity.this,
									this).execute(new File[] { miCsv });
						}
					} catch (FileNotFoundException e) {
						// Either the content URI or the temporary file could not be opened; the
						// user gets a short failure toast and nothing is validated.
						Toast.makeText(this, R.string.dialogcsvimportko, Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						Toast.makeText(this, R.string.dialogcsvimportko, Toast.LENGTH_SHORT).show();
					}
				} else {
					// Other schemes use the URI path directly as a file, e.g. a file URI becomes
					// /storage/...; a null path does nothing more, though the intent has already
					// been cleared.
					String path = file.getPath();
					this.setIntent(null);

					if (path != null) {
						File miCsv = new File(path);
						Log.i("MiVinoteca", "path : " + path);// path: /storage/emulated/0/MiVinotecaPrueba.csv
						new CsvValidationTask(ImportarCSVActivity.this, this)
								.execute(new File[] { miCsv });
					}
				}
			}
		}
	}
}
