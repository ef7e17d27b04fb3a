/*
 * Edits the app settings kept as strings in the "MVinotecaPrefs" shared preferences and lets the
 * user pick wines to export as CSV. onCreate binds the controls and attaches their listeners, then
 * restores each control from the stored strings while restoringState is raised, so savePreferences
 * writes nothing during the restore. It ends by loading the alias from VinoDatabase.
 * savePreferences maps the current controls back to preference strings. onCompartirVinos builds
 * the CSV dialog, and fillVinosList, isSelected and deselect maintain arrayUnidsCSV, the ids
 * picked for export.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.eltelio.sqlite.VinoDatabase;

import java.util.ArrayList;
import java.util.Objects;

/**
 *	Pantalla de ajustes de configuración
 *	de la aplicación así como de exportar
 *  el listado en formato CSV
 *
 */

public class AjustesVinosActivity extends AppCompatActivity {

	int codeLimit = 65;

	CheckBox checkWifiOnly;
	CheckBox checkShare;

	/**
	 * These are the sort-key boxes. savePreferences tests them in this order, and the first
	 * checked one decides the key.
	 */
	CheckBox checkFotos;
	CheckBox checkPuntuacion;
	CheckBox checkNombre;
	CheckBox checkAnyo;
	CheckBox checkFalta;
	CheckBox checkDorigen;
	CheckBox checkCantidad;

	SharedPreferences prefs;

	RadioButton radioAsc;
	RadioButton radioDesc;

	EditText editAlias;
	
	/**
	 * Holds the wine ids chosen for CSV export. fillVinosList skips ids already present, and
	 * deselect removes one match.
	 */
	ArrayList<Long> arrayUnidsCSV = new ArrayList<Long>();

	/** Ponemos foco en un texto de edicion */
	public static void focusEditText(EditText et) {
		// The field is made focusable again, including in touch mode, before asking for focus,
		// because requestFocus has no effect on a view that cannot take focus.
		et.setCursorVisible(true);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
	}
	
	/**	Para el listado del DialogCSV */
	final void fillVinosList(ListView lv, boolean todo, boolean forzar) {
		VinoDatabase mDbHelper = new VinoDatabase(this);
		mDbHelper.open();
	    Cursor cursor = mDbHelper.queryWines(Long.valueOf(-1));
	    // The "mark all" row lives in the list's parent view, not in the list itself.
	    RelativeLayout rlt = (RelativeLayout)((View)lv.getParent()).findViewById(R.id.RLtodo);
	    // With exactly one wine, the mark-all row is hidden and that wine counts as selected: a
	    // cursor of count 1 adds its single _id to arrayUnidsCSV.
	    if (cursor.getCount()==1) {
	    	rlt.setVisibility(View.GONE);
	    	todo = true;
	    }
	    else rlt.setVisibility(View.VISIBLE);
	    CsvCheckboxAdapter adapter = new CsvCheckboxAdapter(this, getApplicationContext(), cursor, todo, forzar);
	    // The cursor is rewound here so that the id loop below starts at the first row.
	    cursor.moveToFirst();
	    // Si es "Marcar todos" metemos todas las Unids en la lista
	    if (todo) {
	    	while (!cursor.isAfterLast()) {
	    		long idVino = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
	    		// The isSelected check prevents duplicates when mark-all runs after some ids were
	    		// already chosen.
	    		if (!isSelected(idVino)) arrayUnidsCSV.add(idVino);
	    		cursor.moveToNext();
	    	}
	    }
	    lv.setAdapter(adapter);
	    mDbHelper.close();
	}

	/** Guardamos las preferencias, salvo mientras se restaura el estado */
	static void savePreferences(AjustesVinosActivity activity) {
		// Nothing is written while onCreate restores the controls, because setChecked there fires
		// the change listeners attached just before.
		if (!activity.restoringState) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			if (activity.checkFotos.isChecked()) {
				// A non-empty folder value means photo saving is on. onCreate reads any non-empty
				// value as checked and an empty one as unchecked.
				editor.putString("CARPETA_FOTOS", "/MiVinoteca");
			}
			else {
				editor.putString("CARPETA_FOTOS", "");
			}
			// If no sort box is checked, the key stays "puntuacion". The cantidad box is stored as
			// "aux2", and onCreate maps "aux2" back to that box.
			String keysort = "puntuacion";
			if (activity.checkPuntuacion.isChecked()) {
				keysort = "puntuacion";
			}
			else if (activity.checkNombre.isChecked()) {
				keysort = "nombre";
			}
			else if (activity.checkAnyo.isChecked()) {
				keysort = "anyo";
			}
			else if (activity.checkFalta.isChecked()) {
				keysort = "falta";
			}
			else if (activity.checkDorigen.isChecked()) {
				keysort = "dorigen";
			}
			else if (activity.checkCantidad.isChecked()) {
				keysort = "aux2";
			}
			editor.putString("KEY_SORT", keysort);
			// Any state other than ascending being checked is stored as DESC.
			if (activity.radioAsc.isChecked()) {
				editor.putString("TIPO_SORT", "ASC");
			}
			else {
				editor.putString("TIPO_SORT", "DESC");
			}
			if (activity.checkWifiOnly.isChecked()) {
				editor.putString("WIFIONLY", "SI");
			}
			else {
				editor.putString("WIFIONLY", "NO");
			}
			if (activity.checkShare.isChecked()) {
				editor.putString("COMPARTIR", "SI");
			}
			else {
				editor.putString("COMPARTIR", "NO");
			}
			// commit writes to storage synchronously before returning.
			editor.commit();
		}
	}
	
	public final boolean isSelected(Long id) {
		boolean bRes = false;
		// The whole list is scanned with Objects.equals, so boxed Long ids match by value. An
		// empty list gives false.
		for (int i = 0; i < arrayUnidsCSV.size(); i++) {
			if (Objects.equals(arrayUnidsCSV.get(i), id)) bRes = true;
		}
        return bRes;
    }

	public final void deselect(Long id) {
		for (int i = 0; i < arrayUnidsCSV.size(); i++) {
			// Only the first matching id is removed. The break stops the loop right after the
			// removal shifts later indexes.
			if (Objects.equals(arrayUnidsCSV.get(i), id)) {
				arrayUnidsCSV.remove(i);
				break;
			}
		}
    }

	/**	Listener de botones	*/
  	public void onCompartirVinos(View view) {
		// Each time the dialog opens, it starts from an empty selection.
		arrayUnidsCSV.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.listcsv,
				null);
		builder.setView(v);
		builder.setTitle(R.string.dialogexportcsv);

		builder.setOnCancelListener(new CsvCancelListener(this));
		
		// Marcar/desmarcar todos
		final CheckBox ch = (CheckBox)v.findViewById(R.id.checkBoxtodo);
		ch.setChecked(false);
		ch.setTag("");
		ch.setOnCheckedChangeListener(new AjustesCheckListener(this));

		builder.setPositiveButton(R.string.dialogcsvok, new CsvOkClickListener(this));

		builder.setNegativeButton(R.string.dialogcsvcancel, new DismissDialogListener(this));

		// The list is filled with mark-all off and forzar on. A list with a single wine still gets
		// it selected inside fillVinosList.
		fillVinosList((ListView) v.findViewById(R.id.listaCSV), false, true);
		
		builder.create();
		builder.show();
	}	
	
  	public void onComprobarAlias(View view) {
		VinoDatabase mDb = new VinoDatabase(this);
		// The alias is read from the edit field and passed to AliasUpdateTask together with the
		// stored user id, in that order. The database must be open before getUserId is called.
		String alias = ((EditText)findViewById(R.id.editAlias)).getText().toString();
		mDb.open();
		AppHelper appHelper = new AppHelper();
		new AliasUpdateTask(appHelper, this).execute(new String[]{alias, mDb.getUserId()});
  	}
	
	/** Lifecycle */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajustes);

		// The support action bar, tinted with tinto_old, takes over from the layout's own title
		// bar, which is hidden.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
		RelativeLayout rlt = (RelativeLayout)findViewById(R.id.barratitulo);
		rlt.setVisibility(View.GONE);

		/** Referencias */
		checkFotos = findViewById(R.id.checkGFotos);

		checkPuntuacion = findViewById(R.id.checkBoxP);
		checkNombre = findViewById(R.id.checkBoxN);
		checkAnyo = findViewById(R.id.checkBoxA);
		checkFalta = findViewById(R.id.checkBoxF);
		checkDorigen = findViewById(R.id.checkBoxDO);
		checkCantidad = findViewById(R.id.checkBoxCantidad);
		
		checkShare = findViewById(R.id.checkShare);
		checkWifiOnly = findViewById(R.id.checkWifiOnly);
			
		radioAsc = findViewById(R.id.radio0);
		radioDesc = findViewById(R.id.radio1);
		
		editAlias = findViewById(R.id.editAlias);
		editAlias.setOnClickListener(new AjustesVinosClickListener(this));

		radioAsc.setOnCheckedChangeListener(new SortAscListener(this));
		radioDesc.setOnCheckedChangeListener(new SortDescListener(this));
		checkFotos.setOnCheckedChangeListener(new FotosCheckListener(this));

		checkPuntuacion.setOnCheckedChangeListener(new SortPuntuacionListener(this));
		checkNombre.setOnCheckedChangeListener(new SortNombreListener(this));
		checkAnyo.setOnCheckedChangeListener(new SortAnyoListener(this));
		checkDorigen.setOnCheckedChangeListener(new SortDorigenListener(this));
		checkFalta.setOnCheckedChangeListener(new SortFaltaListener(this));
		checkCantidad.setOnCheckedChangeListener(new SortCantidadListener(this));

		checkShare.setOnCheckedChangeListener(new ShareCheckListener(this, this));
		checkWifiOnly.setOnCheckedChangeListener(new SettingsCheckListener(this));

		// prefs must be assigned before the restore and before any save, because savePreferences
		// edits it.
		prefs = getSharedPreferences("MVinotecaPrefs",MODE_PRIVATE);
		// This stays raised for the whole restore block, so the listeners' saves do nothing until
		// every control reflects the stored values.
		restoringState = true;
		
		// If the key is missing, the box keeps its layout default. Only the exact string "SI"
		// counts as checked, for both WIFIONLY and COMPARTIR.
		if (prefs.contains("WIFIONLY")) {
			String aux = prefs.getString("WIFIONLY","");
			if (aux.equals("SI")) {
				checkWifiOnly.setChecked(true);
			}
			else {
				checkWifiOnly.setChecked(false);				
			}
		}

		if (prefs.contains("COMPARTIR")) {
			String aux = prefs.getString("COMPARTIR","");
			if (aux.equals("SI")) {
				checkShare.setChecked(true);
			}
			else {
				checkShare.setChecked(false);				
			}
		}

    	if (prefs.contains("CARPETA_FOTOS")) {
			String carpetafotos = prefs.getString("CARPETA_FOTOS","");
			if (!carpetafotos.equals("")) {
				checkFotos.setChecked(true);
			}
			else {
				checkFotos.setChecked(false);					
			}
		}

		// A missing TIPO_SORT defaults to descending. An empty stored value leaves both radios
		// untouched, and any non-empty value other than "ASC" selects descending.
		if (prefs.contains("TIPO_SORT")) {
			String tiposort = prefs.getString("TIPO_SORT","");
			if (!tiposort.equals("")) {
				if (tiposort.equals("ASC")) {
					radioAsc.setChecked(true);
				}
				else {
					radioDesc.setChecked(true);				
				}
			}
		}
		else {
			radioDesc.setChecked(true);							
		}

		// A missing or empty KEY_SORT selects puntuacion. An unrecognised value checks none of the
		// boxes.
		if (prefs.contains("KEY_SORT")) {
			String keysort = prefs.getString("KEY_SORT","");
			if (keysort.equals("")) {
				checkPuntuacion.setChecked(true);			
			}
			else {
				keysort = prefs.getString("KEY_SORT","");
				if (keysort.equals("puntuacion")) {
					checkPuntuacion.setChecked(true);
				}
				else if (keysort.equals("nombre")) {
					checkNombre.setChecked(true);				
				}
				else if (keysort.equals("anyo")) {
					checkAnyo.setChecked(true);				
				}
				else if (keysort.equals("falta")) {
					checkFalta.setChecked(true);				
				}
				else if (keysort.equals("dorigen")) {
					checkDorigen.setChecked(true);				
				}
				else if (keysort.equals("aux2")) {
					checkCantidad.setChecked(true);				
				}
			}
		}
		else {
			checkPuntuacion.setChecked(true);						
		}

		// Once this is lowered, later changes made by the user are saved again.
		restoringState = false;

		// The alias is kept in the database, not in the preferences. A null alias shows an empty
		// field.
		VinoDatabase mDb = new VinoDatabase(this);
		mDb.open();
		String alias = mDb.getAlias();
		mDb.close();
		if (alias != null) {
			editAlias.setText(alias);
		}
		else {
			editAlias.setText("");
		}

		// The keyboard stays hidden when the screen opens, even though editAlias is focusable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
    
	/** Controlamos el evento de seleccionar un Item */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
	    switch (item.getItemId()) {
	    case android.R.id.home:  
			Intent intent = new Intent(this, MiVinotecaActivity.class);
	
	        // CLEAR_TOP brings back the existing main screen and drops this one from the task
	        // instead of stacking a new main screen.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        break;
	    default:
	        retval = super.onOptionsItemSelected(item);
	    }
	
	    return retval;
	}    

	/** Abrir el mantenimiento de uvas */
	public void onUvaClick(View view) {
  		Intent i = new Intent(this, MantUvasActivity.class);
    	startActivity(i);		
	}

	// Evita guardar las preferencias mientras se restaura el estado
	Boolean restoringState = false;
}
