package com.eltelio.regvinos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Adaptador. Se encarga de editar el comportamiento y la apariencia 
 * de las filas de la lista de vinos.
 */
final class VinoCursorAdapter implements ListAdapter {
	
	/**
	 * Fuente de datos
	 */
	Cursor cursor = null;
	
	/**
	 * Línea de la lista
	 */
	private BaseLinearLayout mLine = null;
	
	/**
	 * Context para poder inflar los layouts
	 */
	private Context mContext;
	
	/**
	 * LayoutInflater para los layouts
	 */
	private LayoutInflater inflater = null;
	/**
	 * Gives access to the image loader through owner.dataHelper, which getView calls for each row
	 * it binds.
	 */
	final WinePagerAdapter owner;

	/**
	 * Constructor al que se le debe pasar el cursor y el contexto
	 * @param ownerParam El adaptador propietario, que da acceso al cargador de imágenes.
	 * @param context El contexto, copia de la instancia de la actividad.
	 * @param cursorParam El cursor con el que se trabaja sobre la lista de vinos.
	 */
	public VinoCursorAdapter(final WinePagerAdapter ownerParam, final Activity context, final Cursor cursorParam) {
		
		owner = ownerParam;
		
		mLine = null;
		this.mContext = context;
		this.cursor = cursorParam;
		inflater = LayoutInflater.from(mContext);
		
	}
	

	/**
	 * Devuelve el tamaño de la lista.
	 */
	@Override
	public final int getCount() {
		// A null cursor gives an empty list instead of failing.
		return (cursor != null) ? cursor.getCount() : 0;
	}

	/**
	 * Devuelve el objeto de un item de la lista (no implementado)
	 */
	@Override
	public final Object getItem(final int position) {
		// Returns null for every position, so callers must read rows from the cursor by position.
		return null;
	}

	/**
	 * Devuelve el ID 
	 */
	@Override
	public final long getItemId(final int position) {
		long idvino = 0;
		
		// If the cursor cannot reach the position, the id stays 0. The _id column is read as text
		// and parsed, so a non-numeric value throws NumberFormatException.
		if (cursor.moveToPosition(position)){
			idvino = Long.valueOf(cursor.getString(cursor.getColumnIndex("_id"))).longValue ();
    	}
		
		return idvino;
	}

	/**
	 * Indica el tipo de row que hay en la lista.
	 */
	@Override
	public final int getItemViewType(final int position) {
		return 0;
	}

	/**
	 * Función crítica. Es la encargada de formatear las filas de la lista mediante iteraciones.
	 */
	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		RowViews holder;
		
		String srow="";

		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row, null);
			
			// Creates a ViewHolder and store references to the items of the row.
            holder = new RowViews();
            holder.imageView   = (ImageView) convertView.findViewById(R.id.ImgFrontalLista);
            holder.nameView    = (TextView) convertView.findViewById(R.id.nombre);
            holder.wineryView  = (TextView) convertView.findViewById(R.id.label_bodega);
            holder.typeView    = (TextView) convertView.findViewById(R.id.label_color);
            holder.regionView  = (TextView) convertView.findViewById(R.id.label_dorigen);
            holder.ratingView  = (RatingBar) convertView.findViewById(R.id.puntuacion);
            holder.bottlesView = (TextView) convertView.findViewById(R.id.numbotellas);
            
            // The reuse branch casts getTag() back to RowViews, so the tag must always hold the
            // holder.
            convertView.setTag(holder);
            
		}else{
			
			
			// Get the ViewHolder back to get fast access to the items of the row.
            // No need to do findViewById() over and over again.
            holder = (RowViews)convertView.getTag();
         
		}
		
		// Any exception while binding is only logged, and the row is returned as it stands,
		// possibly partly filled.
		try {
			
			cursor.moveToPosition(position);
			            	
			            	// The front photo is used when its name is non-empty; otherwise the
			            	// back photo is tried.
			            	if (cursor.getColumnIndex("frontal")>0){
								
			    				String nombreFoto = cursor.getString(cursor.getColumnIndex("frontal"));
			    				
			    				if (nombreFoto!=null){
			    					if (!nombreFoto.isEmpty()){
			    						owner.dataHelper.displayFromFile(nombreFoto, holder.imageView);
			    						if (position == 0)
			    							Log.i("Mi Vinoteca", "Imagen incorrecta");
			    					}else{
			    						//Sin foto frontal se usa la trasera
			    						if(cursor.getColumnIndex("trasera")>0){
		    							
		    								nombreFoto = cursor.getString(cursor.getColumnIndex("trasera"));
		    								if (nombreFoto!=null){
		    									if(!nombreFoto.isEmpty()){
		    										owner.dataHelper.displayFromFile(nombreFoto, holder.imageView);
		    									}else{
		    										// An empty name is passed when the back photo name
		    										// is empty as well.
		    										owner.dataHelper.displayFromFile("", holder.imageView);
		    									}
		    								}else{
		    									owner.dataHelper.displayFromFile("", holder.imageView);
		    								}
		    							}
	                				}
	                			}else{
			    				
			    					//El campo de la foto frontal es null
			    					if(cursor.getColumnIndex("trasera")>0){
	    							
	    								nombreFoto = cursor.getString(cursor.getColumnIndex("trasera"));
	    							
	    								//Evitamos problemas con nulos
	    								if (nombreFoto!=null){
	    									if(!nombreFoto.isEmpty()){
	    										owner.dataHelper.displayFromFile(nombreFoto, holder.imageView);
	    									}
	    									else{
	    										owner.dataHelper.displayFromFile("", holder.imageView);
	    									}
	    								}else{
	    									// A null back photo name is also passed as an empty
	    									// name.
	    									owner.dataHelper.displayFromFile("", holder.imageView);
	    								}
	    							
	    							
	    							}
			    				}
			    			}
			    			
			    			srow="";
			            	
							// Name and year are joined as HTML so the year shows smaller. For
							// example, name "Tinto" and year "2010" show as "Tinto (2010)", with
							// the year in small text.
							srow=srow+"<html>"+cursor.getString(cursor.getColumnIndex("nombre"))+"<small> ("+cursor.getString(cursor.getColumnIndex("anyo"))+")</small></html>";
			    			holder.nameView.setText(Html.fromHtml(srow));
			    			holder.wineryView.setText(cursor.getString(cursor.getColumnIndex("bodega")));
			    			// tipo_vino is optional. Without that column, the view keeps whatever
			    			// text it had before.
			    			if (cursor.getColumnIndex("tipo_vino")>=0){
			    				holder.typeView.setText(cursor.getString(cursor.getColumnIndex("tipo_vino")));
			    			}
			    			
			    			holder.regionView.setText(cursor.getString(cursor.getColumnIndex("dorigen")));
			    			// A null or non-numeric puntuacion reads as 0.
			    			holder.ratingView.setRating(cursor.getFloat(cursor.getColumnIndex("puntuacion")));
			    			
			    			// A null aux2 leaves the view unchanged, and blank or "0" clears it.
			    			// Any other value is rounded to a whole number and bracketed, so
			    			// "12.6" shows "(13)".
			    			if (cursor.getString(cursor.getColumnIndex("aux2"))!=null){
			    				if ((cursor.getString(cursor.getColumnIndex("aux2")).trim().equals(""))||(cursor.getString(cursor.getColumnIndex("aux2")).trim().equals("0")))
			    					holder.bottlesView.setText("");
			    				else{
			    					Double botellas=Double.valueOf(cursor.getString(cursor.getColumnIndex("aux2")));
			    				
			    					holder.bottlesView.setText("("+String.valueOf(Math.round(botellas))+")");
			    				}
			    			}
        	    
		}
		catch(Exception e)
		{
		 Log.i("Mi Vinoteca", String.valueOf(e.getMessage()));
		 
		}
				
		return convertView;
	}

	/**
	 * Devuelve el número de tipos diferentes de filas. (No hay más que uno)
	 */
	@Override
	public final int getViewTypeCount() {
		// Must agree with getItemViewType, which always returns 0.
		return 1;
	}

	/**
	 * No se usa.
	 */
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	/**
	 * No se usa.
	 */
	@Override
	public final boolean isEmpty() {
		return false;
	}

	/**
	 * No se usa.
	 */
	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * No se usa.
	 */
	@Override
	public final boolean isEnabled(final int position) {
		return true;
	}

	/**
	 * No se usa.
	 */
	@Override
	public final void registerDataSetObserver(final DataSetObserver observer) {
		
	}

	/**
	 * No se usa.
	 */
	@Override
	public final void unregisterDataSetObserver(
			final DataSetObserver observer) {
		
	}

}
