/*
 * Binds wine rows from a cursor to the row layout. Each row shows the nombre, bodega and dorigen
 * columns as text and the puntuacion column as a rating. newView only inflates the layout, and
 * bindView fills it in, so the CursorAdapter can reuse inflated rows for other positions.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

final class SearchResultsAdapter extends CursorAdapter {
	final BusquedaVinosActivity activity;
	private final LayoutInflater inflater;
	private Context context;

	public SearchResultsAdapter(BusquedaVinosActivity busquedaVinosActivity, Context context,
			Cursor cursor) {
		super(context, cursor);
		this.activity = busquedaVinosActivity;

		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		// Set View's attributes...
		TextView textViewTitle = (TextView) view.findViewById(R.id.nombre);
		// getColumnIndex returns -1 for a column that is missing, so the cursor's query must
		// select all four columns read here.
		textViewTitle.setText(cursor.getString(cursor.getColumnIndex("nombre")));

		TextView textViewDescription = (TextView) view.findViewById(R.id.label_bodega);
		textViewDescription.setText(cursor.getString(cursor.getColumnIndex("bodega")));

		TextView subtitle = (TextView) view.findViewById(R.id.label_dorigen);
		subtitle.setText(cursor.getString(cursor.getColumnIndex("dorigen")));

		RatingBar rb = (RatingBar) view.findViewById(R.id.puntuacion);
		// A null or non-numeric puntuacion reads as 0.
		rb.setRating(cursor.getFloat(cursor.getColumnIndex("puntuacion")));

	}

	/**
	 * Passing parent with attachToRoot false applies the layout's root parameters, while leaving
	 * the list to attach the view itself.
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflate the View for this row
		return inflater.inflate(R.layout.row, parent, false);
	}
}
