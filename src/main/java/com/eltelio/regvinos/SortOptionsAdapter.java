package com.eltelio.regvinos;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Rows of the sort drawer. Row 0 is the title and row 1 holds the direction radios (radio0 ASC,
 * radio1 DESC); neither is a sort option. Rows from 2 on are the options, in the order of
 * setKeySort (own wines) or setKeySortShared (shared wines); the one matching the stored key is
 * shown in bold.
 */
final class SortOptionsAdapter extends BaseAdapter {
	private static final String[] KEYS = {"puntuacion", "nombre", "bodega", "anyo", "falta", "dorigen", "aux2"};
	private static final String[] KEYS_SHARED = {"puntuacion", "nombre", "anyo", "falta", "NUM_VISITAS"};

	final Activity activity;
	private final String[] options;
	private final String key;
	private final String type;
	private final String[] keys;
	private final LayoutInflater inflater;

	SortOptionsAdapter(Activity activity, String[] opciones, String sortKey, String sortType, boolean shared) {
		this.activity = activity;
		this.options = opciones;
		this.key = sortKey;
		this.type = sortType;
		this.keys = shared ? KEYS_SHARED : KEYS;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount() {
		return options.length;
	}

	@Override
	public final Object getItem(int position) {
		return options[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		return position >= 2;
	}

	@Override
	public final int getViewTypeCount() {
		return 3;
	}

	@Override
	public final int getItemViewType(int position) {
		return position < 2 ? position : 2;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case 0:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.roworden_titulo, parent, false);
				}
				break;
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.roworden_direccion, parent, false);
					// El sentido guardado; después lo cambia el usuario
					((RadioButton) convertView.findViewById("ASC".equals(type) ? R.id.radio0 : R.id.radio1)).setChecked(true);
				}
				break;
			default:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.roworden_opcion, parent, false);
				}
				boolean selected = position - 2 < keys.length && keys[position - 2].equals(key);
				((TextView) convertView.findViewById(android.R.id.text1)).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				break;
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(options[position]);
		return convertView;
	}
}
