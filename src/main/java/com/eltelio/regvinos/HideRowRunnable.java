/*
 * Hides one row of the ConsultaVinosActivityShared detail screen, chosen by a section number. run
 * maps the number to up to five views: the row layout, the value layout, the label, the value text
 * and a separator image. It looks each one up by id in the activity and sets every view it found
 * to GONE. View changes must be made on the UI thread, so the runnable has to be run there. A
 * section number with no case, or 8, hides nothing.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HideRowRunnable implements Runnable {
	final ConsultaVinosActivityShared activity;

	/**
	 * Section number given by the caller; only 2 to 7 and 9 to 12 map to views.
	 */
	final int section;

	HideRowRunnable(ConsultaVinosActivityShared consultaVinosActivity,
			int sectionId) {
		activity = consultaVinosActivity;
		section = sectionId;
	}

	@Override
	public final void run() {
		// All five start null, so any view a section does not look up stays null and is skipped by
		// the checks below.
		LinearLayout rowLayout = null;
		LinearLayout valueLayout = null;
		TextView label = null;
		TextView value = null;
		ImageView spacer = null;

		switch (section) {

		// Example: section 2 finds the bodega row, its value layout, label, text and separador3,
		// and hides all five.
		case 2:
			// findViewById returns null when the id is not in the activity's current layout, and
			// such a view is then skipped as well.
			rowLayout = (LinearLayout) activity.findViewById(R.id.bodega_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.bodega_layout);
			label = (TextView) activity.findViewById(R.id.lBodega);
			value = (TextView) activity.findViewById(R.id.bodega_des);
			spacer = (ImageView) activity.findViewById(R.id.separador3);
			break;
		case 3:
			rowLayout = (LinearLayout) activity.findViewById(R.id.anyo_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.anyo_des_layout);
			label = (TextView) activity.findViewById(R.id.lanyo);
			value = (TextView) activity.findViewById(R.id.anyo_des);
			spacer = (ImageView) activity.findViewById(R.id.separador4);
			break;
		case 4:
			rowLayout = (LinearLayout) activity.findViewById(R.id.Tipo_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.Tipo_des_llayout);
			label = (TextView) activity.findViewById(R.id.lTipo);
			value = (TextView) activity.findViewById(R.id.tipo_des);
			spacer = (ImageView) activity.findViewById(R.id.separador5);
			break;
		case 5:
			rowLayout = (LinearLayout) activity
					.findViewById(R.id.dorigen_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.do_des_layout);
			label = (TextView) activity.findViewById(R.id.dorigen);
			value = (TextView) activity.findViewById(R.id.do_des);
			spacer = (ImageView) activity.findViewById(R.id.separador7);
			break;
		case 6:
			rowLayout = (LinearLayout) activity
					.findViewById(R.id.galcohol_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.galcohol_des_layout);
			label = (TextView) activity.findViewById(R.id.lgalcohol);
			value = (TextView) activity.findViewById(R.id.alcohol_des);
			spacer = (ImageView) activity.findViewById(R.id.separador8);
			break;
		case 7:
			rowLayout = (LinearLayout) activity.findViewById(R.id.precio_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.precio_des_layout);
			label = (TextView) activity.findViewById(R.id.precio);
			value = (TextView) activity.findViewById(R.id.precio_des_c);
			spacer = (ImageView) activity.findViewById(R.id.separador9);
		// Section 8 looks up no views, so it leaves the screen unchanged.
		case 8:
			break;
		case 9:
			rowLayout = (LinearLayout) activity
					.findViewById(R.id.tipopuva_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.tipouva_des_layout);
			label = (TextView) activity.findViewById(R.id.ltipoUva);
			value = (TextView) activity.findViewById(R.id.tipouva_des);
			spacer = (ImageView) activity.findViewById(R.id.separador6);
			break;
		case 10:
			// Section 10 has one layout and no label or separator.
			rowLayout = (LinearLayout) activity
					.findViewById(R.id.color_des_layout);
			valueLayout = null;
			label = null;
			value = (TextView) activity.findViewById(R.id.colorvino);
			break;
		case 11:
			rowLayout = (LinearLayout) activity
					.findViewById(R.id.cantidad_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.cantidad_des_layout);
			label = (TextView) activity.findViewById(R.id.cantidad);
			value = (TextView) activity.findViewById(R.id.cantidad_des_c);
			spacer = (ImageView) activity.findViewById(R.id.separador12);
			break;

		case 12:
			rowLayout = (LinearLayout) activity.findViewById(R.id.pais_llayout);
			valueLayout = (LinearLayout) activity
					.findViewById(R.id.pais_des_layout);
			label = (TextView) activity.findViewById(R.id.lpais);
			value = (TextView) activity.findViewById(R.id.pais_ddes);
			spacer = (ImageView) activity.findViewById(R.id.separador66);
			break;
		}
		// Some sections have no label or separator
		if (rowLayout != null) {
			// GONE also frees the view's space in the layout, unlike INVISIBLE, so the rows below
			// move up.
			rowLayout.setVisibility(View.GONE);
		}
		if (valueLayout != null) {
			valueLayout.setVisibility(View.GONE);
		}
		if (label != null) {
			label.setVisibility(View.GONE);
		}
		if (value != null) {
			value.setVisibility(View.GONE);
		}
		if (spacer != null) {
			spacer.setVisibility(View.GONE);
		}
	}
}
