package com.eltelio.regvinos;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

/**
 * Keeps the activity so that c() and d() can pass its title or drawerTitle to the action bar's
 * a().
 */
final class SharedDrawerToggle extends android.support.v4.app.a {
	final BusquedaVinosSharedActivity activity;

	SharedDrawerToggle(BusquedaVinosSharedActivity busquedaVinosSharedActivity,
			Activity mActivity, DrawerLayout mDrawerLayout) {
		super(mActivity, mDrawerLayout);
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void c() {
		activity.getSupportActionBar().a(activity.title);
	}

	@Override
	public final void d() {
		activity.getSupportActionBar().a(activity.drawerTitle);
	}
}
