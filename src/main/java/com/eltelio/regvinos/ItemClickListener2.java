package com.eltelio.regvinos;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener2 implements AdapterView.OnItemClickListener
{
	private ItemClickListener2(MiVinotecaActivity pact)
    {
        this.activity = pact;
    }

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	ItemClickListener2(MiVinotecaActivity pact, byte marker)
    {
        this(pact);
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MiVinotecaActivity.selectSortItem(this.activity, position);
	}

    final MiVinotecaActivity activity;
}
