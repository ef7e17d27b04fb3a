/*
 * Installs a new VinoCursorAdapter over a FilterVinosTask's cursor on that task's list, then
 * closes the cursor of the adapter it replaced.
 */
package com.eltelio.regvinos;

import java.util.Objects;

final class AdapterRefresher implements Runnable
{
	AdapterRefresher(FilterVinosTask reloader)
	{
		this.host = reloader;
	}

    @Override
    public final void run()
	{
		VinoCursorAdapter replaced = (VinoCursorAdapter) host.listView.getAdapter();
		// A null pager adapter throws here, before the list's old adapter is swapped out.
		host.listView.setAdapter(new VinoCursorAdapter(Objects.requireNonNull(host.owner.pagerAdapter), host.activity, host.cursor));
		// The replaced adapter's cursor is shown no more.
		if (replaced != null) replaced.cursor.close();
	}

	final FilterVinosTask host;
}
