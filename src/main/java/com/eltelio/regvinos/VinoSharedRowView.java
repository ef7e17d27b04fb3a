/*
 * One search-result row: it inflates rowbusquedasharedcompartidos into itself and keeps the eight
 * child views that VinoSharedAdapter fills. Finding them once here lets a recycled row be refilled
 * without repeated lookups.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
* A single shared wine item on the search results.
*
*/
public final class VinoSharedRowView extends LinearLayout {
	final VinosCompartidosList activity;
	
	TextView nameView = null;
	TextView yearView = null;
	TextView wineryView = null;
	TextView colorView = null;
	TextView originView = null;
	RatingBar ratingBar = null;
	TextView commentsView = null;
	TextView votesView = null;

	public VinoSharedRowView(final VinosCompartidosList activityParam, final Context context) {
		super(context);
		
		activity = activityParam;

		// The layout is inflated with this view as root and attached to it, so the findViewById
		// calls below search its children.
		inflate(context, R.layout.rowbusquedasharedcompartidos, this);

		this.nameView = (TextView) this.findViewById( R.id.nombre );
		this.yearView = (TextView) this.findViewById( R.id.anyovinoshared );
		this.wineryView = (TextView) this.findViewById( R.id.label_bodega );
		this.colorView = (TextView) this.findViewById( R.id.label_color );
		this.originView = (TextView) this.findViewById( R.id.label_dorigen );
		this.ratingBar = (RatingBar) this.findViewById( R.id.puntuacion );
		this.commentsView = (TextView) this.findViewById( R.id.label_comentarios );
		this.votesView = (TextView) this.findViewById( R.id.textvotos );
	}
}
