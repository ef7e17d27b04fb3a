/*
 * Shows database rows as list items. newView inflates R.layout.row for each new item, and bindView
 * copies the nombre, bodega and dorigen text and the puntuacion rating into it. The cursor must
 * hold these four columns, plus the _id column that any CursorAdapter requires.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

final class WineCursorAdapter extends android.support.v4.widget.CursorAdapter {
	private final LayoutInflater inflater;
	final BusquedaVinosSharedActivity activity;
	private Context context;

	public WineCursorAdapter(BusquedaVinosSharedActivity parentActivity, Context context, Cursor cursor) {
		super(context, cursor);

		activity = parentActivity;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	// Binds the cursor row to the view
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		TextView nombre = (TextView) view.findViewById(R.id.nombre);
		// Each bind looks up the column index again; a missing column gives -1, which getString
		// rejects.
		nombre.setText(cursor.getString(cursor.getColumnIndex("nombre")));
		TextView bodega = (TextView) view.findViewById(R.id.label_bodega);
		bodega.setText(cursor.getString(cursor.getColumnIndex("bodega")));
		TextView dorigen = (TextView) view.findViewById(R.id.label_dorigen);
		dorigen.setText(cursor.getString(cursor.getColumnIndex("dorigen")));
		RatingBar valoracion = (RatingBar) view.findViewById(R.id.puntuacion);
		// A null or non-numeric puntuacion reads as 0.
		valoracion.setRating(cursor.getFloat(cursor.getColumnIndex("puntuacion")));
	}

	// Creates the row view
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing parent with attachToRoot false applies the parent's layout params but leaves
		// attaching the row to the list.
		return inflater.inflate(R.layout.row, parent, false);
	}
}
