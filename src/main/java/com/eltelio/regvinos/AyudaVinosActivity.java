/*
 * Shows the help screen. The support action bar, tinted with tinto_old, replaces the layout's own
 * title bar, and an AboutClickListener handles the about button. The home item returns to
 * MiVinotecaActivity with FLAG_ACTIVITY_CLEAR_TOP, and every other item goes to the superclass.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 *	Pantalla de ayuda de la aplicación
 *
 */

public class AyudaVinosActivity extends BaseVinosActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {	
    	super.onCreate(savedInstanceState); 
    	setContentView(R.layout.ayuda);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
    	// Eliminamos la barra clone del ActionBar
    	RelativeLayout rlt = (RelativeLayout)findViewById(R.id.barratitulo);
    	// This is hidden so the screen does not show both the layout's title bar and the action
    	// bar.
    	rlt.setVisibility(View.GONE);
    	
    	Button onButtonAbout = (Button)findViewById(R.id.buttonAcercaDe);
    	onButtonAbout.setOnClickListener(new AboutClickListener(this));
	}
	
	/** Controlamos el evento de seleccionar un Item del ActionBar */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
	    switch (item.getItemId()) {
	    case android.R.id.home:  
			Intent intent = new Intent(this, MiVinotecaActivity.class);
	        // CLEAR_TOP removes the activities above an existing MiVinotecaActivity in the task
	        // instead of starting a second copy.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        break;
	    default:
	        retval = super.onOptionsItemSelected(item);
	    }
	
	    // This is true when home was handled here; otherwise it is the superclass result.
	    return retval;
	}
	
}
