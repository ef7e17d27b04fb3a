/*
 * Adapts a growing list of Vino search results to list rows and asks the activity for more when
 * the end is reached. The constructor merges a new page into the current list. getView fills a
 * recycled or newly inflated row through a WineRowHolder kept in the row tag: name, year, winery,
 * color, origin, rating, shortened comments, author alias and a front image that DataHelper loads
 * from a local path or the web. getView also stores the list in activity.vinos and can call
 * activity.search for the next page.
 */
package com.eltelio.regvinos;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltelio.imageloader.DataHelper;

import java.util.ArrayList;

final class WineListAdapter extends BaseAdapter {
	private int totalWines = 0;
	/**
	 * Counts getView calls; it is used only in log messages.
	 */
	private int viewCounter = 0;
	private final DataHelper imageLoader = new DataHelper();
	private final LayoutInflater inflater;
	final BusquedaVinosSharedActivity activity;
	private ArrayList<Vino> wines;

	/**
	 * A non-empty currentWines is reused and newWines is appended to it in place, so the caller's
	 * list grows too. A null or empty currentWines makes newWines the list.
	 */
	public WineListAdapter(BusquedaVinosSharedActivity parentActivity, ArrayList newWines, ArrayList currentWines,
			int wineCount) {
		// totalWines takes wineCount. The pagination check compares row positions against it.
		totalWines = wineCount;
		activity = parentActivity;
		inflater = LayoutInflater.from(parentActivity.getBaseContext());
		if (currentWines != null) {
			if (currentWines.size() > 0) {
				wines = currentWines;
				wines.addAll(newWines);
			} else {
				wines = newWines;
			}
		} else {
			wines = newWines;
		}

		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// The row count is the loaded list, not totalWines, so results that are not loaded yet
		// never appear.
		return wines.size();
	}

	@Override
	public final Object getItem(int item) {
		return wines.get(item);
	}

	@Override
	public final long getItemId(int itemId) {
		// Every row reports id 0, so a wine is identified by its position or by getItem, not by
		// its id.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		viewCounter++;
		View row = convertView;
		WineRowHolder holder = null;

		// A recycled convertView already carries its holder in the tag, so only a new row is
		// inflated and searched for views.
		if (row == null) {
			row = inflater.inflate(com.eltelio.regvinos.R.layout.rowbusquedashared, null);
			holder = new WineRowHolder();
			holder.frontImageView = (ImageView) row.findViewById(com.eltelio.regvinos.R.id.ImgFrontalConsulta);
			holder.nameView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.nombre);
			holder.yearView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.anyovinoshared);
			holder.wineryView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.label_bodega);
			holder.colorView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.label_color);
			holder.originView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.label_dorigen);
			holder.ratingBar = (RatingBar) row.findViewById(com.eltelio.regvinos.R.id.puntuacion);
			holder.commentsView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.label_comentarios);
			holder.userView = (TextView) row.findViewById(com.eltelio.regvinos.R.id.textusuario);
			row.setTag(holder);
		} else {
			holder = (WineRowHolder) row.getTag();
			Log.e("Mi Vinoteca", "YA EXISTE EL HOLDER" + String.valueOf(viewCounter));
		}
		if (position == 0) {
			Log.e("Mi Vinoteca", "FILA 0:" + String.valueOf(viewCounter));
		}
		Vino vino = wines.get(position);
		holder.nameView.setText(vino.getNombre() + " ");
		holder.yearView.setText("(" + vino.getAnyo() + ")");
		holder.wineryView.setText("" + vino.getBodega());
		holder.colorView.setText("" + vino.getColor());
		holder.originView.setText("" + vino.getOrigen());
		holder.ratingBar.setRating(vino.getPuntuacion());
		if (vino.getComentarios() != null) {
			// Example: a 150-character comment shows its first 99 characters plus "..."; a comment
			// of exactly 100 characters is shown whole.
			if (vino.getComentarios().length() > 100) {
				holder.commentsView.setText(vino.getComentarios().substring(0, 99) + "...");
			} else {
				holder.commentsView.setText("" + vino.getComentarios());
			}
		} else {
			holder.commentsView.setText("");
		}

		// A wine without an alias is credited to the localized anonymous author label.
		if (vino.getAlias() != null) {
			holder.userView.setText(" (" + vino.getAlias().toString() + ")");
		} else {
			holder.userView.setText(" (" + activity.getResources().getString(R.string.autor_anonimo) + ")");
		}
		if (vino.getImgF() != null) {
			// A name containing mivinotecaimages, in any letter case, is turned into a path by the
			// activity. Any other name is loaded from a fixed web address with a _P_ prefix added.
			if (vino.getImgF().toLowerCase().contains("mivinotecaimages")) {
				imageLoader.display(activity.ObtenerImgPath(vino.getImgF()), holder.frontImageView);
			} else {
				imageLoader.display("http://winecellar.example/webservices/MiVinotecaImages/_P_"
						+ vino.getImgF(), holder.frontImageView);
			}
			holder.frontImageView.setVisibility(View.VISIBLE);
			if (position == 0) {
				Log.e("Mi Vinoteca", "FILA 0 PONIENDO IMAGEN:" + String.valueOf(viewCounter));
			}
		} else {
			// INVISIBLE keeps the image's space in the row, and clearing the drawable stops a
			// recycled row from showing the previous wine's picture.
			holder.frontImageView.setVisibility(View.INVISIBLE);
			holder.frontImageView.setImageDrawable(null);
		}
		// Last row reached: request the next page of results
		if ((position == wines.size() - 1) && (position < (totalWines - 1)) && (totalWines > 50)) {
			// This only fires on the last loaded row, when totalWines exceeds both the loaded rows
			// and 50. Example: totalWines 120 with 50 loaded, so row 49 requests page + 50.
			Log.e("PAGINACION", "NUMERO DE VINOS: " + String.valueOf(wines.size()) + "INICIO:"
					+ String.valueOf(activity.page) + " FINAL:" + String.valueOf(activity.pageSize));
			Log.e("PAGINACION", "SIZE: " + String.valueOf(wines.size()));
			activity.search(activity.page + 50, wines);
		}
		// The activity's vinos is set to this list on every call, so the activity sees the pages
		// that the constructor merged into it.
		activity.vinos = wines;
		return row;
	}

}
