package com.eltelio.regvinos;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

/**
 * "Select all" box of dialog 35: ticking it selects every wine. Unticking it by hand clears the
 * selection; when a row was unticked (tag "SINGLE"), the other rows keep theirs.
 */
final class ExportCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MiVinotecaActivity activity;

	ExportCheckListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		View viewDialog = (View) ((View) buttonView.getParent()).getParent();
		ListView listview = (ListView) viewDialog.findViewById(R.id.listaCSV);
		if (isChecked) {
			activity.bindVinosAdapter(listview, true, true);
			buttonView.setTag("");
		} else {
			if (!buttonView.getTag().toString().equals(""))
				activity.bindVinosAdapter(listview, false, false);
			else {
				activity.nameCache.clear();
				activity.bindVinosAdapter(listview, false, true);
			}
		}
	}
}
