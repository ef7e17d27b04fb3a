/*
 * Forwards each item click to MiVinotecaActivity.selectSortItem with the clicked position, not the
 * row id; the activity decides what each position means.
 */
package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class SortItemClickListener implements AdapterView.OnItemClickListener
{
	SortItemClickListener(MiVinotecaActivity pact)
    {
        this.activity = pact;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MiVinotecaActivity.selectSortItem(this.activity, position);
	}

    final MiVinotecaActivity activity;
}
