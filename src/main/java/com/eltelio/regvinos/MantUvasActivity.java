package com.eltelio.regvinos;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;

import com.eltelio.sqlite.VinoDatabase;

public class MantUvasActivity extends AppCompatActivity {
	private ListView listView;
	private final int editCode = 0;
	/**
	 * deleteCode is editCode + 1, so the ids are 0 and 1. They serve as context-menu item ids, and
	 * editCode is also the request code, so the two must stay distinct for the switch below.
	 */
	private final int deleteCode = editCode+1;
	private Cursor cursor = null;
	VinoDatabase dbHelper = null;
	
	
	private ListView getListView() {
        if (listView == null) {
            listView = (ListView) findViewById(android.R.id.list);
        }
        return listView;
    }
	
	final void loadUvas(){
		// The cast to Long picks that overload when null is passed.
		cursor = dbHelper.queryGrapes((Long) null);
        // The activity manages this cursor's lifecycle, so it is not closed here.
        startManagingCursor(cursor);
        
        // Now create a new list adapter bound to the cursor.
        // SimpleCursorAdapter is designed for binding to a Cursor.
        String[] from = new String[] { "descripcion" }; // Specify the column we want 

        // from and to pair up by index: column "descripcion" fills labeltipouva.
        // SimpleCursorAdapter also needs an "_id" column in the cursor.
        int[] to = new int[] { R.id.labeltipouva };     // Map the column to the row label 
        
        // Now create a simple cursor adapter and set it to display
    	SimpleCursorAdapter sadapter = new SimpleCursorAdapter(this, R.layout.rowuva, cursor, from, to);
        getListView().setAdapter(sadapter);
	}
	
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	 AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

         switch(item.getItemId()) {
	         // Edit the item
	         case editCode:
	         {
	               // Query for the record.
	               Intent i = new Intent(this, EditUvaActivity.class);
	               // For a cursor-backed list, info.id is the row's "_id" value.
	               i.putExtra("_id", info.id);
	               startActivityForResult(i, editCode);
	               return true;
	         }
	         case deleteCode:
	         {
	               // Delete the record.
	               AlertDialog.Builder builder = new AlertDialog.Builder(this);
	               builder.setTitle(R.string.eliminar_uva);
	               builder.setMessage(R.string.eliminar_uva_msg);
	               // The record is removed only when OK is pressed, through UvaDeleteListener with
	               // the pressed row's info.
	               builder.setPositiveButton(android.R.string.ok, new UvaDeleteListener(this, info));
	               builder.setNegativeButton(android.R.string.cancel, new MantUvasCancelListener(this));
	               builder.create();
	               builder.show();
	               return true;
	         }
         }
         return super.onContextItemSelected(item);
    }

	
	/**
     * Instancia la actividad y carga el listado de uvas, asociando el menu contextual.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Para versiones de Android >= 3.0
        boolean aboveGingerbread = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    	// From HONEYCOMB on, the action bar is used and the layout's own title bar barratitulo is
    	// hidden. Below that, the window title is removed instead and barratitulo stays visible.
    	if (aboveGingerbread){
    		setContentView(R.layout.mantuvas);
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tinto_old)));
    		RelativeLayout layout = (RelativeLayout) MantUvasActivity.this.findViewById(R.id.barratitulo);
    		layout.setVisibility(View.GONE);
    	}else{
    		// requestWindowFeature must come before setContentView, or Android throws.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		setContentView(R.layout.mantuvas);
    	}//fin else
      
        //Seteamos la altura del divisor entre items del listado
        getListView().setDividerHeight(2);
        getListView().setFocusable(true);
        
        this.registerForContextMenu(getListView());
        
        //Abrimos conexion a la base de datos
        dbHelper = new VinoDatabase(this);
        // The database must be open before loadUvas queries it; onDestroy closes it.
        dbHelper.open(); 
       //Rellenamos el listado con las uvas disponibles en la base de datos 
        loadUvas();
        
        
    }
	
	
    /** 
     * Este metodo es llamado cuando es invocado un menu de tipo "Context" al manter pulsado
     * cualquier item del listado de uvas
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {
       super.onCreateContextMenu(menu, v, menuInfo);
       
       // Delete has order 0, so it is listed above edit.
       menu.add(10, deleteCode, 0, R.string.menu_delete);
       menu.add(10, editCode, 1, R.string.menu_editar);
    }
    
    
    /* Este metodo se llama cuando pulsamos el boton del telefono para mostrar el menu
     * inferior con las opciones generales disponibles.
     */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.listmenuuvas, menu);
       return true;
   }
   
   @Override
   protected void onDestroy(){
	   //Cerramos la conexion con la base de datos al salir
	   dbHelper.close();
	   super.onDestroy();
   }
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()){
		case R.id.cmdAddUva:
			 Intent addIntent = new Intent(this, EditUvaActivity.class);
             // Adding opens the same editor, but without an "_id" extra.
             startActivityForResult(addIntent, editCode);
		     break;
		case android.R.id.home:
			Intent intent = new Intent(this, MiVinotecaActivity.class);
		    // Activities above MiVinotecaActivity in the task are finished, so Home returns to it
		    // rather than stacking another on top.
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
			break;	
		default: result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}


}
