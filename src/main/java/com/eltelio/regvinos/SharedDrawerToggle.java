package com.eltelio.regvinos;

import android.app.Activity;
import android.view.View;
import android.support.v4.widget.DrawerLayout;

/**
 * Keeps the activity so that onDrawerClosed and onDrawerOpened can pass its title or drawerTitle to
 * the action bar's setTitle.
 */
final class SharedDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
	final BusquedaVinosSharedActivity activity;

	SharedDrawerToggle(BusquedaVinosSharedActivity busquedaVinosSharedActivity,
			Activity mActivity, DrawerLayout mDrawerLayout) {
		super(mActivity, mDrawerLayout, R.string.drawer_abrir, R.string.drawer_cerrar);
		this.activity = busquedaVinosSharedActivity;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		activity.getSupportActionBar().setTitle(activity.title);
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		activity.getSupportActionBar().setTitle(activity.drawerTitle);
	}
}
