package com.eltelio.regvinos;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Shows the activity's title while the sort drawer is closed and drawerTitle while it is open.
 * The appcompat toggle: the support-v4 one finds no framework action bar under AppCompat, draws no
 * drawer indicator and leaves the "up" arrow on the launcher screen.
 */
final class DrawerToggleListener extends android.support.v7.app.ActionBarDrawerToggle {
	final MiVinotecaActivity activity;

	DrawerToggleListener(MiVinotecaActivity miVinotecaActivity, Activity hostActivity, DrawerLayout drawerLayout) {
		super(hostActivity, drawerLayout, R.string.drawer_abrir, R.string.drawer_cerrar);
		this.activity = miVinotecaActivity;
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
