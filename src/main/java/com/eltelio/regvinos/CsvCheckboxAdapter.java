package com.eltelio.regvinos;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

/**
 * Lists wines as checkboxes. Each row's state comes from activity.isSelected, overridden by the
 * checkAll and applySelection flags.
 */
final class CsvCheckboxAdapter implements ListAdapter {
	final AjustesVinosActivity activity;
	
	private Context context;
	Cursor cursor;

	private boolean checkAll = false;

	boolean applySelection = false;

	private final LayoutInflater inflater;

	public CsvCheckboxAdapter(final AjustesVinosActivity activityParam, final Context contextP,
			final Cursor cursorP, final boolean checkAllP,
			final boolean applySelectionP) {
		activity = activityParam;
		this.inflater = LayoutInflater.from(contextP);

		this.context = contextP;
		this.cursor = cursorP;
		this.checkAll = checkAllP;
		this.applySelection = applySelectionP;
	}

	@Override
	public final int getCount() {
		return this.cursor.getCount();
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final int getItemViewType(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position,View convertView,final ViewGroup parent) {
		CsvCheckboxHolder holder = null;
		// If the cursor cannot reach the position, nothing is bound and convertView is returned as
		// it was passed.
		if (this.cursor.moveToPosition(position)) {
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.rowcsv, null);
				// Creates a ViewHolder and stores a reference to the checkbox
				// we want to bind data to.
				holder = new CsvCheckboxHolder(activity);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkNombreCSV);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the checkbox.
				holder = (CsvCheckboxHolder) convertView.getTag();
			}

			// Bind wine name and year; the tag keeps the wine id.
			holder.checkBox.setText(this.cursor.getString(this.cursor.getColumnIndexOrThrow("nombre"))+" ("+this.cursor.getString(this.cursor.getColumnIndexOrThrow("anyo"))+")");

			// The tag holds the wine id as a Long. The next line and CsvCheckboxCheckListener read it
			// back through toString.
			holder.checkBox.setTag(this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id")));

			// The listener of an earlier bind is taken off first, so binding changes no selection.
			holder.checkBox.setOnCheckedChangeListener(null);
			// The stored selection is applied first so that the flags below can override it.
			if ( activity.isSelected(Long.parseLong( holder.checkBox.getTag().toString() ) ) )
			{
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// Both flags set checks every row, and applySelection alone unchecks every row. checkAll
			// alone keeps the stored selection, as does every bind after the user changes a row
			// (CsvCheckboxCheckListener clears applySelection).
			if( (this.applySelection) && (this.checkAll) )
			{
				holder.checkBox.setChecked(true);
			}

			if ( (this.applySelection) && !(this.checkAll) )
			{
				holder.checkBox.setChecked(false);
			}

			holder.checkBox.setOnCheckedChangeListener( new CsvCheckboxCheckListener( this ) );
		} // End if cursor moved

		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final void registerDataSetObserver(
			final DataSetObserver observer) {
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final boolean isEnabled(final int position) {
		// Rows are not selectable as list items, so only the checkbox reacts to touch.
		return false;
	}

	@Override
	public final void unregisterDataSetObserver(
			final DataSetObserver observer) {
	}

}
