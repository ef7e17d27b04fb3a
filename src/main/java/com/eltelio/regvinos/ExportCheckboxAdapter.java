/*
 * Shows each cursor row as a checkbox labelled with its nombre and anyo and tagged with its _id,
 * checked when that id is a key in the activity's nameCache. When applySelection is set, selectAll
 * instead forces every row checked or unchecked. Each box gets a WineCheckListener, which adds or
 * removes the id in nameCache as the box changes, so the cache holds the selection that
 * ExportCsvTask writes out. Every row is reported disabled, and no data-change observer is kept.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

final class ExportCheckboxAdapter implements android.widget.ListAdapter
{

	public ExportCheckboxAdapter(MiVinotecaActivity activity, Context context, Cursor cursor, boolean selectAll, boolean applySelection)
    {
		super();
		this.activity = activity;
		// These defaults are overwritten by the arguments below, so the passed selectAll and
		// applySelection are the values that take effect.
		this.selectAll = false;
        this.applySelection = false;
        this.inflater = LayoutInflater.from(context);
		this.ctx = context;
		this.cursor = cursor;
        this.selectAll = selectAll;
        this.applySelection = applySelection;
	}

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent)
    {
        RowHolder holder;
        View rowView = convertView;


        // If the cursor cannot move to pos, the convertView passed in is returned untouched, and
        // that may be null.
        if (this.cursor.moveToPosition(pos))
        {
            if (convertView == null)
            {
                // Inflated with no parent; the holder is stored as the row's tag so a recycled row
                // skips findViewById.
                rowView = this.inflater.inflate(R.layout.rowcsv, null);

                // Creamos nuestro holder
                holder = new RowHolder(this.activity);
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkNombreCSV);
                holder.checkBox.setTextColor(this.activity.getColor(R.color.grisoscuro));

                rowView.setTag(holder);
            } else
            {
                rowView = convertView;
                holder = (RowHolder) convertView.getTag();
            }
            holder.checkBox.setText(this.cursor.getString(this.cursor.getColumnIndexOrThrow("nombre")) +
                    " (" + this.cursor.getString(this.cursor.getColumnIndexOrThrow("anyo")) + ")");
            // The tag is the row's _id as a Long; it is read back through toString and parseLong
            // for each cache lookup.
            holder.checkBox.setTag(this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id")));

            if (this.activity.nameCache.containsKey(Long.parseLong(holder.checkBox.getTag().toString())) )
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }

            // The forced state overrides the cache: with applySelection true and selectAll false,
            // a row whose id is cached still shows unchecked.
            if (this.applySelection && this.selectAll)
            {
                holder.checkBox.setChecked(true);
            }
            if (this.applySelection && !this.selectAll)
            {
                holder.checkBox.setChecked(false);
            }

            // The listener is attached only after the checked state is set. A new row has no
            // listener yet, so its setChecked calls leave nameCache alone, but a recycled row's
            // earlier listener fires and adds or removes this row's id.
            holder.checkBox.setOnCheckedChangeListener(new WineCheckListener(this));
        }
        return rowView;
    }

    @Override
	public final boolean hasStableIds()
	{
	    // This method allows the Adapter to know that the same ID always refers to the same ACTUAL object
		return false;
	}

    @Override
	public final int getViewTypeCount()
	{
	    // Get the number of different view types
	    // Since we don't have different types (databse cursor), only return 1
		return 1;
	}

    @Override
	public final int getCount()
	{
	    // Get the number of views
		return this.cursor.getCount();
	}

    @Override
	public final Object getItem(int position)
	{
		return null;
	}

    @Override
	public final long getItemId(int position)
	{
		return 0;
	}

    @Override
	public final int getItemViewType(int position)
	{
	    // We don't have multiple view types, so return 0
		return 0;
	}

	@Override
	public final boolean isEmpty()
	{
		// Reports not empty even when getCount is zero.
		return false;
	}
	
	@Override
	public final boolean isEnabled(int position)
	{
		return false;
	}

    /**
     * Observers are discarded, so this adapter never tells a list that its data changed.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer)
	{

	}
	
    @Override
	public final void unregisterDataSetObserver(DataSetObserver observer)
	{
	}

	private Context ctx;
    final MiVinotecaActivity activity;
	/**
	 * The cursor is read here but never closed by this adapter.
	 */
	Cursor cursor;

    private boolean selectAll;
    private boolean applySelection;
    private final LayoutInflater inflater;
}
