/*
 * Shows the app's about screen. onCreate picks a window setup by API level and then fills the help
 * text view from a raw text resource. The action bar's home item returns to MiVinotecaActivity,
 * and every other item goes to the superclass.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 *	Pantalla informativa acerca de la aplicación
 *
 */
public class AcercaDeVinosActivity extends BaseVinosActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 
		// API 11 o superior?
    	boolean HasActionBar = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)?true:false;
    	if (HasActionBar) {
    		setContentView(R.layout.acercade);
    		// From API 11 the support action bar gives the up arrow, so the layout's own title bar
    		// is hidden below to avoid showing two bars.
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    		// Eliminamos la barra clone del ActionBar para API >= 11!!
    		RelativeLayout rlt = (RelativeLayout)findViewById(R.id.barratitulo);
    		rlt.setVisibility(View.GONE);
    	} 
    	else {
    		// requestWindowFeature must run before setContentView, which is why the layout is set
    		// inside each branch and not once before the check.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(R.layout.acercade);
    	}
        
        InputStream helpInput = getResources().openRawResource(R.raw.acerdade);
        try {
        	final TextView helpText = (TextView)findViewById(R.id.HelpText);
        	helpText.setText(inputStreamToString(helpInput));
        } catch (Exception e) {
            // If reading the resource fails, the error is only logged and setText is skipped, so
            // the text view keeps what the layout gives it.
            Log.e("Mi Vinoteca", "InputStreamToString failure", e);
        }
	}
	
	/** Controlamos el evento de seleccionar un Item del ActionBar */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
	    switch (item.getItemId()) {
	    case android.R.id.home:  
			Intent intent = new Intent(this, MiVinotecaActivity.class);
	        // CLEAR_TOP removes the activities above an existing MiVinotecaActivity in the task
	        // instead of stacking a new copy on top.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        break;
	    default:
	        retval = super.onOptionsItemSelected(item);
	    }
	
	    // This is true when home was handled here; otherwise it is whatever the superclass
	    // returned.
	    return retval;
	}
}
