/*
 * Shows one row per grape variety from the cursor, each a checkbox with a percentage field,
 * mirroring AltaVinosActivity.uvasSeleccionadas. getView does all the binding: it moves the
 * cursor, inflates or reuses the row, resets it under unboundTag, then checks and fills the row if
 * its _id is selected. bindingRows stays true while a row is rebound, so the watcher ignores the
 * programmatic text changes. Listeners are attached once tags hold the real _id, so later user
 * edits update the selection.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.database.Cursor;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ScrollView;

final class GrapeVarietyAdapter extends CursorAdapter {
    /**
     * getView reads rows through this reference to the constructor's cursor.
     */
    private Cursor cursor;
    private Context context;
    private final LayoutInflater inflater;
    final AltaVinosActivity activity;

    public GrapeVarietyAdapter(AltaVinosActivity activity, Context context, Cursor cursor) {
        super(context, cursor);
        this.activity = activity;
        this.cursor = cursor;
        // Inflates a new layout for all list items
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final void bindView(final View view, Context context,
                         Cursor cursor) {

    }

    @Override
    final public View getView(int position, View view, ViewGroup parent) {


        ViewHolder holder;
        Boolean checked=false;

        // If the cursor cannot reach position, the view is returned as given, without binding.
        if (cursor.moveToPosition(position)) {

            // Stays true until the row is fully bound, so GrapeTextWatcher ignores the setText
            // calls below.
            activity.bindingRows=true;
            if (view == null) {

                view = inflater.inflate(R.layout.tipouvarow, null);
                holder = new ViewHolder(activity);

                holder.editText = (EditText) view.findViewById(R.id.porcentaje);
                InputFilter[] FilterArray = new InputFilter[1];
                // Typed input is filtered against the bounds "0" and "100".
                FilterArray[0] = new IntRangeFilter(activity,"0", "100");
                holder.editText.setFilters(FilterArray);

                // One watcher per field: a recycled row keeps the one it was inflated with.
                holder.editText.addTextChangedListener(new GrapeTextWatcher(this));

                holder.checkBox = (CheckBox) view.findViewById(R.id.tipouva);
                holder.scrollView = (ScrollView) view.findViewById(R.id.scrollUvas);
                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();
            }//fin if view null

            // With the default tag in place, unchecking a recycled box cannot reach removeUva
            // through a listener from an earlier bind.
            holder.checkBox.setTag(activity.unboundTag);
            holder.checkBox.setChecked(false);
            holder.checkBox.setText(cursor.getString(cursor.getColumnIndex("descripcion")));
            // Tags hold _id as a string: GrapeCheckListener passes it to addUva and removeUva, and
            // GrapeTextWatcher parses it to match GrapeEntry ids.
            holder.checkBox.setTag(cursor.getString(cursor.getColumnIndex("_id")));

            // The field keeps unboundTag until binding ends, so the watcher skips it even while it
            // has focus.
            holder.editText.setTag(activity.unboundTag);

            int i = 0;
            // Linear search of the selection by id. For _id "7" and entries with ids 3 and 7, the
            // second entry checks the box and fills the field. A stored percentage of 0 shows an
            // empty field rather than "0".
            while (i < AltaVinosActivity.uvasSeleccionadas.size()) {

                //Marcamos las uvas cuyo identificativo exista en la colección de uvas seleccionadas
                if (AltaVinosActivity.uvasSeleccionadas.get(i).getId() == Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))).intValue()) {
                    if (AltaVinosActivity.uvasSeleccionadas.get(i).percentage > 0){
                        holder.editText.setText(String.valueOf(AltaVinosActivity.uvasSeleccionadas.get(i).percentage));
                    }else{
                        holder.editText.setText("");
                    }
                    holder.editText.setEnabled(true);
                    holder.checkBox.setChecked(true);
                    checked = true;
                    break;
                }
                i++;
            }
            if (checked == false) {
                holder.editText.setText("");
                holder.editText.setEnabled(false);
                holder.checkBox.setChecked(false);
            }
            // Only now does the field get its real id, after which the watcher may write for it.
            holder.editText.setTag(cursor.getString(cursor.getColumnIndex("_id")));
            activity.bindingRows=false;
            // Set after every programmatic setChecked above, so none of those reaches these new
            // listeners; each bind replaces the previous listener.
            holder.checkBox.setOnCheckedChangeListener(new GrapeCheckListener(this));

            holder.editText.setOnFocusChangeListener(new GrapeFocusListener(this));

            return view;
        } else {
            return view;
        }

    }

    @Override
    public final View newView(Context context, Cursor cursor,
                        ViewGroup parent) {
        View view = inflater.inflate(R.layout.tipouvarow, parent, false);
        bindView(view, context, cursor);
        return view;
    }

}
