package com.eltelio.regvinos;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltelio.sqlite.VinoDatabase;

/**
 *	Resultado de la búsqueda
 *
 */
public class BusquedaVinosActivity extends AppCompatActivity {
	/** Variables */
	VinoDatabase database;
	private ListView resultsList;

	// Cursor con el resultado de la búsqueda
	Cursor cursor = null;

	/** Se dispara al crear la actividad */
	@Override
	public void onCreate(Bundle savedInstanceState) {	
    	super.onCreate(savedInstanceState);
		// API 11 o superior?
    	boolean hasActionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    	// On API 11 and up the action bar shows the title, so the layout's title bar is hidden.
    	// Below that, the window title is removed, which must happen before setContentView.
    	if (hasActionBar) {
    		setContentView(R.layout.busquedavinos);
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    		// Eliminamos la barra clone del ActionBar para API >= 11!!
    		RelativeLayout titulo = (RelativeLayout)findViewById(R.id.barratitulo);
    		titulo.setVisibility(View.GONE);
    	}
    	else {
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(R.layout.busquedavinos);
    	}

		database = new VinoDatabase(this);
    	database.open();
		
    	Intent queryIntent = getIntent();
    	String queryAction = queryIntent.getAction();
    	// Only ACTION_SEARCH intents run a query. Any other intent leaves the list without an
    	// adapter.
    	if (Intent.ACTION_SEARCH.equals(queryAction)) {
    		String queryString = queryIntent.getStringExtra(SearchManager.QUERY);
    		cursor = database.searchWines(queryString);
    		// The activity now manages the cursor and deactivates it with its own lifecycle.
    		startManagingCursor(cursor);
    		SearchResultsAdapter adapter = new SearchResultsAdapter(this, this, cursor);
			if (resultsList == null) resultsList = (ListView)findViewById(android.R.id.list);
    		resultsList.setAdapter(adapter);
    	}

	}

	/** Creamos el menu y asignamos XML */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.listmenubusqueda, menu);
	    return true;
	}
    
	/** Función que se ejecuta al destruir la actividad */
	@Override
	protected void onDestroy() {
	      super.onDestroy();
	      // Closes the database opened in onCreate.
	      if (database != null) database.close();
	}
	
	/** Controlamos el evento de seleccionar un Item del ActionBar */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
	    switch (item.getItemId()) {
	    case android.R.id.home:  
			Intent intent = new Intent(this, MiVinotecaActivity.class);
	        // CLEAR_TOP reuses a main screen already in the task instead of stacking a new one.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        break;
	    default:
	        retval = super.onOptionsItemSelected(item);
	    }
	
	    return retval;
	}
}
