/*
 * Feeds shared-wine search results to a list, one VinoSharedRowView per row. getView reuses a
 * recycled row when given one, otherwise builds a new one, and fills its fields from the Vino at
 * that position. Missing comment and vote counts show as 0.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class VinoSharedAdapter extends BaseAdapter {
	final VinosCompartidosList activity;

	private ArrayList<Vino> wines;

	public VinoSharedAdapter(
			final VinosCompartidosList activityParam,
			final ArrayList winesP ) {
		activity = activityParam;
		// The list is kept by reference, and getCount and getItem read it directly.
		this.wines = winesP;
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return this.wines.size();
	}
	
	@Override
	public final Object getItem( final int position ) {
		return this.wines.get( position );
	}
	
	@Override
	public final long getItemId( final int position ) {
		// Every id is 0, so rows are told apart only by position.
		return 0;
	}
	
	@Override
	public final View getView( final int position,
			final View convertView,	final ViewGroup parent ) {
		VinoSharedRowView vinoSharedRowView;

		if ( convertView == null ) {
			vinoSharedRowView = new VinoSharedRowView(
				activity, parent.getContext() );
		} else {
			// The cast holds because this adapter only ever returns VinoSharedRowView rows.
			vinoSharedRowView = ( VinoSharedRowView ) convertView;
		}

		Vino vino = wines.get( position );
		vinoSharedRowView.nameView.setText( vino.getNombre() + " " );
		vinoSharedRowView.yearView.setText( "(" + vino.getAnyo() + ")" );
		// Joining with an empty string turns a null field into the text null instead of throwing.
		vinoSharedRowView.wineryView.setText( "" + vino.getBodega() );
		vinoSharedRowView.colorView.setText( "" + vino.getColor() );
		vinoSharedRowView.originView.setText( "" + vino.getOrigen() );
		vinoSharedRowView.ratingBar.setRating( vino.getPuntuacion() );

		// For example, a null count shows the label followed by 0, and a count of 3 shows the
		// label followed by 3.
		if ( vino.getNumComentarios() != null ) {
			vinoSharedRowView.commentsView.setText(
				vinoSharedRowView.getResources().getString( R.string.numcomentarios )
				+ " " + vino.getNumComentarios() );
		} else {
			vinoSharedRowView.commentsView.setText(
				vinoSharedRowView.getResources().getString( R.string.numcomentarios )
				+ " 0" );
		}

		if ( vino.getNumVotos() != null ) {
			vinoSharedRowView.votesView.setText(
				vinoSharedRowView.getResources().getString( R.string.numvotos )
				+ " " + vino.getNumVotos() );
		} else {
			vinoSharedRowView.votesView.setText(
				vinoSharedRowView.getResources().getString( R.string.numvotos )
				+ " 0" );
		}

		return vinoSharedRowView;
	}
}
