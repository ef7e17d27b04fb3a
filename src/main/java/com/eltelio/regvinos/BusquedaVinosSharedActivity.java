/*
 * Searches wines by the text in the action-bar field and shows the results in two tabs. search
 * hands the query to SearchTask and also fills the second tab's list from the local VinoDatabase
 * with the same text. The sort key and order live in the "MVinotecaPrefs" preferences under
 * SHARED_KEY_SORT and SHARED_TIPO_SORT. They are chosen either from the drawer list
 * (selectSortOption) or from options dialog 34, which loads the stored values into its boxes and
 * is written back by saveSortPreferences. A barcode scan started from the menu puts its contents
 * into the search field through onActivityResult.
 */
package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.eltelio.sqlite.VinoDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class BusquedaVinosSharedActivity extends BaseVinosActivity {
    TextView searchText;
    ArrayList<Vino> vinos;
    ProgressDialog progressDialog = null;
    private final int columnCount = 4;
    CheckBox sortByScore;
    CheckBox sortByName;
    CheckBox sortByYear;
    CheckBox sortByAddedDate;
    CheckBox sortByVisits;
    RadioButton ascRadio;
    private RadioButton descRadio;
	/**
	 * Current result page, reset by search before each SearchTask run.
	 */
	int page=0;
	String[] sortOptions;
	int pageSize=50;
	DrawerLayout drawerLayout;
    ListView drawerList;
    CharSequence title;
    CharSequence drawerTitle;
   	private ActionBarDrawerToggle drawerToggle;
   	SharedPreferences sharedPrefs;
   	/**
   	 * Set to true by onCreateDialog while it checks the boxes from stored values, so that any call
   	 * to saveSortPreferences during that restore writes nothing.
   	 */
   	Boolean restoringState=false;
	private TabHost tabHost;

    /**
     * Falls back to "nombre" when the key is missing or stored as an empty string, so callers
     * never receive "".
     */
    final String getSortKey() {
    	if ((sharedPrefs.contains("SHARED_KEY_SORT")) && (!sharedPrefs.getString("SHARED_KEY_SORT", "").equals(""))) {
    		return sharedPrefs.getString("SHARED_KEY_SORT", "");
    	}
    	return "nombre";
    }

    /**
     * Same fallback rule as getSortKey, with "DESC" as the default order.
     */
    final String getSortOrder() {
    	if ((sharedPrefs.contains("SHARED_TIPO_SORT")) && (!sharedPrefs.getString("SHARED_TIPO_SORT", "").equals(""))) {
    		return sharedPrefs.getString("SHARED_TIPO_SORT", "");
    	}
    	return "DESC";
    }

	/**
	 * Starts page startPage with a fixed page size of 50, then rebuilds the second tab from the
	 * local database whatever the task does.
	 */
	final void search(int startPage, ArrayList<Vino> vinos) {
    	String query=searchText.getText().toString().trim();
    	if (query.length()>=0) {
        	this.page=startPage;
        	this.pageSize=50;
        	SearchTask searchTask=new SearchTask(this, this,vinos);
        	AppHelper aHelper=new AppHelper();
        	// Task arguments are positional: search text, the id from loadUser, page number and
        	// page size, all as strings.
        	searchTask.execute(new String[]{query,aHelper.loadUser(this).getId(), String.valueOf(this.page), String.valueOf(this.pageSize)});
    	} else {
    		Toast.makeText(this,R.string.Toast_longMinimaBusqueda, Toast.LENGTH_SHORT).show();
    	}

		// Get the cursor, positioned to the corresponding row in the result set
		ListView list2=findViewById(R.id.list2);
		// Set the cursor to our layout
		VinoDatabase dataBaseHelper=new VinoDatabase(this);
		dataBaseHelper.open();
		// Runs the same trimmed text against the local database; the new adapter keeps this cursor
		// after the helper is closed below.
		Cursor cur=dataBaseHelper.searchWines(searchText.getText().toString().trim());
		WineCursorAdapter wineCursorAdapter = new WineCursorAdapter(this,this,cur);
		// Kept before setAdapter replaces it; on the first search the list has no adapter, so this
		// is null.
		WineCursorAdapter replaced = (WineCursorAdapter) list2.getAdapter();
		list2.setAdapter(wineCursorAdapter);
		// changeCursor closes the replaced adapter's cursor, which is shown no more.
		if (replaced != null) replaced.changeCursor(null);
        list2.setOnItemClickListener(new OpenWineListener(this,this));
		dataBaseHelper.close();
    }

	// Applies the sort option chosen in the drawer and repeats the search
	void selectSortOption(int position) {
		// The order is "ASC" only when radio0 is checked, otherwise "DESC".
		setKeySortShared(position, ((RadioButton) findViewById(R.id.radio0)).isChecked() ? "ASC" : "DESC");
		drawerList.setItemChecked(position, true);
		setTitle(sortOptions[position]);
		// A new adapter is built with values read from preferences through getSortKey and
		// getSortOrder, so the drawer shows the current choice.
		drawerList.setAdapter(new SortOptionsAdapter(this,getResources().getStringArray(R.array.ordenvinosshared),getSortKey(), getSortOrder()
				,true));
		// A new sort starts again from page 0 with no list passed to the task.
		search(0, null);
		drawerLayout.closeDrawer(drawerList);
	}

	// Stores the sort key and order selected in the options dialog
	void saveSortPreferences() {
		Log.e("Mi Vinoteca", "Guardar preferencias");
		// Skipped while onCreateDialog is loading stored values into the boxes.
		if (!restoringState) {
			SharedPreferences.Editor editor=sharedPrefs.edit();
			String sortKey="nombre";
			// The first checked box wins in this order: score, name, year, added date, visits. For
			// example, with year and visits both checked the key is "anyo". With none checked,
			// "nombre" is kept.
			if (sortByScore.isChecked()) {
				sortKey="puntuacion";
			} else if (sortByName.isChecked()) {
				sortKey="nombre";
			} else if (sortByYear.isChecked()) {
				sortKey="anyo";
			} else if (sortByAddedDate.isChecked()) {
				sortKey="falta";
			} else if (sortByVisits.isChecked()) {
				sortKey="NUM_VISITAS";
			}
			editor.putString("SHARED_KEY_SORT", sortKey);
			if (ascRadio.isChecked()) {
				editor.putString("SHARED_TIPO_SORT", "ASC");
			} else {
				editor.putString("SHARED_TIPO_SORT", "DESC");
			}
			// commit writes synchronously, so getSortKey reads the new value right after.
			editor.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// IntentIntegrator returns null for results of other request codes, so only a scan result
		// replaces the search text.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			searchText.setText(scanResult.getContents());
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle's indicator in step with the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busquedashared);
	    sharedPrefs = getSharedPreferences("MVinotecaPrefs", MODE_PRIVATE);
	   	android.support.v7.app.ActionBar actionBar = getSupportActionBar();
	   	// The custom view replaces the action bar title, which is hidden on the next lines.
	   	actionBar.setCustomView(getLayoutInflater().inflate(R.layout.search_actionbar, null));
	   	actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(false);
        title = drawerTitle = getTitle();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerToggle = new SharedDrawerToggle(this, this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);
        sortOptions = getResources().getStringArray(R.array.ordenvinosshared);
        drawerList.setAdapter(new SortOptionsAdapter(this,getResources().getStringArray(R.array.ordenvinosshared),getSortKey(), getSortOrder()
        		,true));
        drawerList.setOnItemClickListener(new SortOptionClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
		// setup() is needed before addTab on a TabHost obtained through findViewById.
		tabHost = (TabHost)findViewById(R.id.TabHost1);
		tabHost.setup();

		// The tab tag and its indicator use the same string; this first tab shows list1 and the
		// second shows list2.
		TabHost.TabSpec compartidosSpec = tabHost.newTabSpec(getResources().getString(R.string.vinos_compartidos));
		// Establecemos el título y el contenido de la primera pestaña
		compartidosSpec.setIndicator(getResources().getString(R.string.vinos_compartidos), null);
		compartidosSpec.setContent(R.id.list1);
		tabHost.addTab(compartidosSpec);

		TabHost.TabSpec misVinosSpec = tabHost.newTabSpec(getResources().getString(R.string.mis_vinos));
		misVinosSpec.setIndicator(getResources().getString(R.string.mis_vinos), null);
		misVinosSpec.setContent(R.id.list2);
		tabHost.addTab(misVinosSpec);

		// The banner is appended at the end of mainLayout2, and its request registers the emulator
		// as a test device.
		final LinearLayout linearLayout=findViewById(R.id.mainLayout2);
		AdView adView=new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		linearLayout.addView(adView);
		
        AdRequest.Builder adReq = new AdRequest.Builder();
        adReq=adReq.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        adView.loadAd(adReq.build());

        searchText=findViewById(R.id.editTextBuscar);
        searchText.setOnEditorActionListener(new SearchActionListener(this));

        VinoDatabase dataBaseHelper=new VinoDatabase(this);
		dataBaseHelper.open();
		// Runs on every creation of the activity, before the user check.
		dataBaseHelper.insertDefaultGrapes();
		String userId=dataBaseHelper.getUserId();
		// With no stored user id, SyncWinesTask is started; CountTask runs afterwards in either
		// case.
		if (userId==null) {
			AppHelper aHelper=new AppHelper();
			new SyncWinesTask(aHelper, this).execute(this);
		}
		dataBaseHelper.close();
        new CountTask(this,this).execute();
    }

	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog=null;
        switch (id) {
        case 34:
            AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			final AlertDialog alertDialog = builder.create();
			dialog=alertDialog;
			alertDialog.setView(inflater.inflate(R.layout.search_shared_options, null));
			// Shown before the lookups below, since the inflated views become reachable through
			// the dialog's findViewById once its content is installed.
			alertDialog.show();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(alertDialog.getWindow().getAttributes());

			// Anchors the dialog top-right, just below the search field.
			lp.gravity=Gravity.TOP | Gravity.RIGHT;
			sortByScore=alertDialog.findViewById(R.id.checkBoxP);
			sortByName=alertDialog.findViewById(R.id.checkBoxN);
			sortByYear=alertDialog.findViewById(R.id.checkBoxA);
			sortByAddedDate=alertDialog.findViewById(R.id.checkBoxF);
			sortByVisits=alertDialog.findViewById(R.id.checkBoxNV);
			ascRadio=alertDialog.findViewById(R.id.radio0);
			descRadio=alertDialog.findViewById(R.id.radio1);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// On Honeycomb and later getY() is available, giving a 50 px offset; older
				// versions use getTop() plus 10.
				lp.y=(int)(searchText.getY()+50);
			} else {
				lp.y=searchText.getTop()+10;
			}
			// Sized from the search field; for example, a field 400 px wide and 48 px high gives a
			// 600 by 528 px dialog.
			lp.width=(int)(searchText.getWidth()*1.5);
			lp.height=searchText.getHeight()*11;
			alertDialog.getWindow().setAttributes(lp);
			sortByScore.setOnCheckedChangeListener(new ScoreSortCheckListener(this));
			sortByName.setOnCheckedChangeListener(new NameSortCheckListener(this));
			sortByYear.setOnCheckedChangeListener(new YearSortCheckListener(this));
			sortByAddedDate.setOnCheckedChangeListener(new AddedDateSortCheckListener(this));
			sortByVisits.setOnCheckedChangeListener(new VisitsSortCheckListener(this));
			ascRadio.setOnCheckedChangeListener(new SortOrderCheckListener(this));
			descRadio.setOnCheckedChangeListener(new SortOrderCheckListener(this));
	    	restoringState=true;
	    	// A missing order selects descending. A stored empty string leaves both radios
	    	// unchecked.
	    	if ((sharedPrefs.contains("SHARED_TIPO_SORT"))) {
	    		if (!(sharedPrefs.getString("SHARED_TIPO_SORT", "").equals(""))) {
	    			if (sharedPrefs.getString("SHARED_TIPO_SORT", "").equals("ASC")) {
	    				ascRadio.setChecked(true);
	    			} else {
	    				descRadio.setChecked(true);
	    			}
	    		}
	    	} else {
	    		descRadio.setChecked(true);
	    	}
	    	// A missing or empty key checks the name box, and "USU_VALORACION" also maps to it. An
	    	// unknown value leaves every box unchecked.
	    	if ((sharedPrefs.contains("SHARED_KEY_SORT"))) {
	    		if (sharedPrefs.getString("SHARED_KEY_SORT", "").equals("")) {
	    			sortByName.setChecked(true);
	    		} else {
	    			String sortKey=sharedPrefs.getString("SHARED_KEY_SORT", "");
	    			if (sortKey.equals("puntuacion")) {
				    	sortByScore.setChecked(true);
	    			} else if (sortKey.equals("nombre")) {
				    	sortByName.setChecked(true);
	    			} else if (sortKey.equals("anyo")) {
				    	sortByYear.setChecked(true);
	    			} else if (sortKey.equals("falta")) {
				    	sortByAddedDate.setChecked(true);
	    			} else if (sortKey.equals("USU_VALORACION")) {
				    	sortByName.setChecked(true);
	    			} else if (sortKey.equals("NUM_VISITAS")) {
				    	sortByVisits.setChecked(true);
	    			}
	    		}
	    	} else {
	    		sortByName.setChecked(true);
	    	}
	    	restoringState=false;

        	break;

        default:
        	break;
        }
        return dialog;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	        menuInflater.inflate(R.menu.listmenubusquedashared, menu);
	    }
    	// Return true so that the menu pop up is opened
        return true;
    }
	@Override
	protected void onDestroy() {
        // Dismissed here, as in onPause and onStop, so a progress dialog does not outlive the
        // window that shows it.
        if (progressDialog!= null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
	  	super.onDestroy();
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The drawer toggle handles the item first. Only when it does not consume the item is the
        // id dispatched below.
        if (!drawerToggle.onOptionsItemSelected(new EmptyMenuItem(this,item))) {
       		switch (item.getItemId()) {
       		// Home has no action of its own here beyond the toggle check above.
       		case android.R.id.home:
       			break;
       		case R.id.cmdBuscar:
       			search(0, null);
       			break;

       		case R.id.cmdcBarras:
    			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
    			scanIntegrator.initiateScan();
       			break;
       		case R.id.cmdOrdenar:
       			// Managed through showDialog, so onCreateDialog runs once per activity instance
       			// and later calls reuse the same dialog. The stored sort values are therefore
       			// loaded into it only when it is first created.
       			showDialog(34);
       			break;

       		default:
       			result=super.onOptionsItemSelected(item);
       			break;
       		}
        }
        return result;
    }

	@Override
	protected void onPause() {
        if (progressDialog!= null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
		super.onPause();
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restore so the toggle indicator matches whether the drawer is open.
		drawerToggle.syncState();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
    }

	@Override
	protected void onResume() {
		super.onResume();
    }

	@Override
	protected void onStop() {
        if (progressDialog!= null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
		super.onStop();
    }
}
