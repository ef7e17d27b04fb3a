/*
 * Builds a comment row by inflating rowcomentarioshared into itself and keeping its three text
 * views, which the caller then fills.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the comments table of a shared wine: alias, date and text.
 */
final class ComentarioRow extends LinearLayout {
	final ConsultaVinosActivityShared activity;

	TextView aliasText = null;
	TextView fechaText = null;
	TextView comentarioText = null;

	ComentarioRow(final ConsultaVinosActivityShared activityParam, final Context context) {
		super(context);

		activity = activityParam;

		// Inflating into this row has to come first, because the lookups below search only this
		// view's children.
		inflate(context, R.layout.rowcomentarioshared, this);

		this.aliasText = (TextView) this.findViewById(R.id.comentario_alias);
		this.fechaText = (TextView) this.findViewById(R.id.comentario_fecha);
		this.comentarioText = (TextView) this.findViewById(R.id.comentario_texto);
	}
}
