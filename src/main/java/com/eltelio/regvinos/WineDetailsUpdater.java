package com.eltelio.regvinos;

import android.widget.TextView;

/**
 * Fills the detail screen from the shared wine. Empty values hide their section through
 * runUiUpdate, with the section numbers of HideRowRunnable. It must run on the UI thread.
 */
final class WineDetailsUpdater implements Runnable {
	final LoadSharedWineTask task;

	WineDetailsUpdater(LoadSharedWineTask loadTask) {
		this.task = loadTask;
	}

	private static boolean isEmpty(String valor) {
		return valor == null || valor.equals("");
	}

	@Override
	public final void run() {
		ConsultaVinosActivityShared activity = task.activity;
		Vino vino = activity.vino;

		activity.nombreText.setText(vino.getNombre());

		if (!isEmpty(vino.getBodega())) {
			activity.bodegaText.setText(vino.getBodega());
		} else {
			activity.runUiUpdate(2);
		}

		// A missing year or a year of 0 hides the section.
		if (vino.getAnyo() != null && vino.getAnyo().intValue() != 0) {
			activity.anyoText.setText(String.valueOf(vino.getAnyo()));
		} else {
			activity.runUiUpdate(3);
		}

		if (!isEmpty(vino.getTipo())) {
			activity.tipoText.setText(vino.getTipo());
		} else {
			activity.runUiUpdate(4);
		}

		if (!isEmpty(vino.getOrigen())) {
			activity.denominacionText.setText(vino.getOrigen());
		} else {
			activity.runUiUpdate(5);
		}

		// Alcohol and price of 0 count as not entered, as on the local detail screen.
		if (vino.getAlcohol() != null && vino.getAlcohol().floatValue() != 0) {
			activity.alcoholText.setText(Float.toString(vino.getAlcohol()));
		} else {
			activity.runUiUpdate(6);
		}

		if (vino.getPrecio() != null && vino.getPrecio().floatValue() != 0) {
			activity.precioText.setText(Float.toString(vino.getPrecio()));
		} else {
			activity.runUiUpdate(7);
		}

		if (!isEmpty(vino.getComentarios())) {
			activity.notasCataText.setText(vino.getComentarios());
		} else {
			activity.runUiUpdate(8);
		}

		if (!isEmpty(vino.getUvas())) {
			activity.tipoUvaText.setText(vino.getUvas());
		} else {
			activity.runUiUpdate(9);
		}

		// Shown next to the name in parentheses, e.g. "Tinto" becomes " (Tinto)".
		activity.colorText.setText(" (" + vino.getColor() + ")");

		// The number of bottles is decimal text shown rounded; the server does not send it.
		TextView cantidadText = (TextView) activity.findViewById(R.id.cantidad_des_c);
		if (!isEmpty(vino.getNumBotellas())) {
			cantidadText.setText(String.valueOf(Math.round(Double.valueOf(vino.getNumBotellas()))));
		} else {
			activity.runUiUpdate(11);
		}

		if (!isEmpty(vino.getPais())) {
			activity.paisText.setText(vino.getPais());
		} else {
			activity.runUiUpdate(12);
		}

		activity.puntuacionText.setText(Float.toString(vino.getPuntuacion()).concat("/5"));
		activity.puntuacionBar.setRating(vino.getPuntuacion());

		activity.fechaText.setText("(" + vino.getFalta() + ")");

		if (vino.getAlias() != null) {
			activity.aliasText.setText(vino.getAlias());
		} else {
			activity.aliasText.setText(activity.getResources().getString(R.string.autor_anonimo));
		}
	}
}
