/*
 * Opens ConsultaVinosActivity for a tapped list row, passing the row's adapter id as the wine id.
 */
package com.eltelio.regvinos;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OpenWineListener implements AdapterView.OnItemClickListener {
	final BaseVinosActivity activity;
	final Context context;

	OpenWineListener(BaseVinosActivity parentActivity, Context context) {
		this.activity = parentActivity;
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Intent intent = new Intent(context, ConsultaVinosActivity.class);
		// The adapter row id becomes the extra, not the position, so the list's adapter must
		// supply the database ids as row ids.
		intent.putExtra("_id", id);
		activity.startActivity(intent);
	}
}
