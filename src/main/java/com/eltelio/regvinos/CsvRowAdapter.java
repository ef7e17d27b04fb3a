package com.eltelio.regvinos;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter that shows CSV rows as checkboxes and keeps activity.selectedNames in step with them.
 */
final class CsvRowAdapter implements ListAdapter {
    private boolean checkAll;
    boolean applySelection;
    private Context context;
    private final LayoutInflater inflater;
    List<HashMap<String, String>> rows;
    final ImportarCSVActivity activity;
    
    /*
     * Constructors and overriden methods from ListAdapter
     */
    
    public CsvRowAdapter (ImportarCSVActivity csv, Context context, List rows, boolean checkall, boolean applySelection) {
        // When applySelection is true, checkall forces every checkbox on or off. When it is false,
        // each checkbox shows what selectedNames holds.
        super();
        activity = csv;
        this.rows = new ArrayList();
        this.checkAll = false;
        this.applySelection = false;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The passed list replaces the empty one and is kept by reference.
        this.rows = rows;
        this.checkAll = checkall;
        this.applySelection = applySelection;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are never selectable as list items. Only their checkboxes react.
        return false;
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // solo se representan las filas que no son nulas.
        if (this.rows.get(position) != null) {
            // A null row leaves convertView as it came, possibly null.
            CsvRowHolder viewHolder;
            // comprobamos si la vista de la fila se está reutilizando.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.rowcsv, null);
                // creamos un nuevo holder para la fila que creamos.
                viewHolder = new CsvRowHolder(activity);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkNombreCSV);
                // asignamos el holder con la view adecuada a convertView..
                convertView.setTag(viewHolder);
            } else
                // si no es nulo, obtenemos el Holder guardado en Tag para mostrarlo.
                viewHolder = (CsvRowHolder) convertView.getTag();
            // asociamos mediante setter los valores del bind a los elementos de la interfaz.
            viewHolder.checkBox.setText(this.rows.get(position).get("nombre").split("_")[1]);
            // "nombre" holds an index and a name joined by '_'. For "3_Rioja" the text is "Rioja"
            // and the tag is "3". Only the text up to the next '_' is shown.
            viewHolder.checkBox.setTag(this.rows.get(position).get("nombre").split("_")[0]);
            // The listener of an earlier binding is taken off first, so binding changes no selection.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            if (activity.selectedNames.containsKey(Integer.parseInt(viewHolder.checkBox.getTag().toString())))
                viewHolder.checkBox.setChecked(true);
            else
                viewHolder.checkBox.setChecked(false);
            // Once the user changes a row, CsvRowCheckListener clears applySelection and each
            // checkbox shows what selectedNames holds.
            if (this.applySelection && this.checkAll)
                viewHolder.checkBox.setChecked(true);
            if (this.applySelection && !this.checkAll)
                viewHolder.checkBox.setChecked(false);
            // A new listener is attached on every bind.
            viewHolder.checkBox.setOnCheckedChangeListener(new CsvRowCheckListener(this));
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public boolean isEmpty () {
        return false;
    }


    /**
     * Observers are not stored, so this adapter never reports data changes to the list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
