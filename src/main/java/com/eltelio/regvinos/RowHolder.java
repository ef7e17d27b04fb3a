package com.eltelio.regvinos;

import android.widget.CheckBox;

final class RowHolder
{
	public CheckBox checkBox;

	private RowHolder(MiVinotecaActivity parac)
	{
		this.activity = parac;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	RowHolder(MiVinotecaActivity parac, byte marker)
	{
		this(parac);
	}

    final MiVinotecaActivity activity;
}
