/*
 * Any click on its view asks the shared-wine list to load its wines through loadVinos.
 */
package com.eltelio.regvinos;

import android.view.View;

/**
* Listener that starts loading the shared wines.
*
*/
final class VinosCompartidosClickListener implements
		android.view.View.OnClickListener {
	
	final VinosCompartidosList list;

	VinosCompartidosClickListener(final VinosCompartidosList listP) {
		list = listP;
	}

	@Override
	public final void onClick(final View v) {
		list.loadVinos();
	}
}
