/*
 * MenuItem wrapper that passes only the item id through to the wrapped item. Every other getter
 * answers with a fixed value (null, false or zero), except isEnabled, which answers true. Every
 * setter ignores its argument, and those with a return type return null rather than this.
 */
package com.eltelio.regvinos;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

final class EmptyMenuItem implements MenuItem {
	final BaseVinosActivity activity;
	/**
	 * Read only by getItemId. No other member of this class touches the wrapped item.
	 */
	final MenuItem wrappedItem;

	EmptyMenuItem(BaseVinosActivity parentActivity, MenuItem menuItem) {
		this.activity = parentActivity;
		this.wrappedItem = menuItem;
	}

	@Override
	public final boolean collapseActionView() {
		return false;
	}

	@Override
	public final boolean expandActionView() {
		return false;
	}

	@Override
	public final ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public final View getActionView() {
		return null;
	}

	@Override
	public final char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public final int getGroupId() {
		return 0;
	}

	@Override
	public final Drawable getIcon() {
		return null;
	}

	@Override
	public final Intent getIntent() {
		return null;
	}

	@Override
	public final int getItemId() {
		// This is the only call that reaches the wrapped item, so code that switches on the item
		// id sees the same id as the original item.
		return wrappedItem.getItemId();
	}

	@Override
	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public final char getNumericShortcut() {
		return 0;
	}

	@Override
	public final int getOrder() {
		return 0;
	}

	@Override
	public final SubMenu getSubMenu() {
		return null;
	}

	@Override
	public final CharSequence getTitle() {
		// The title is null, so any code that shows, logs or compares this item's title has to
		// cope with null.
		return null;
	}

	@Override
	public final CharSequence getTitleCondensed() {
		return null;
	}

	@Override
	public final boolean hasSubMenu() {
		return false;
	}

	@Override
	public final boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public final boolean isCheckable() {
		return false;
	}

	@Override
	public final boolean isChecked() {
		return false;
	}

	@Override
	public final boolean isEnabled() {
		// isEnabled answers true while isVisible answers false, so the item counts as enabled but
		// hidden.
		return true;
	}

	@Override
	public final boolean isVisible() {
		return false;
	}

	@Override
	public final MenuItem setActionProvider(ActionProvider actionProvider) {
		// Every setter from here on returns null instead of this. A chained call such as
		// setTitle(...).setIcon(...) on this item would therefore throw NullPointerException at
		// the second call.
		return null;
	}

	@Override
	public final MenuItem setActionView(int resId) {
		return null;
	}

	@Override
	public final MenuItem setActionView(View view) {
		return null;
	}

	@Override
	public final MenuItem setAlphabeticShortcut(char alphaChar) {
		return null;
	}

	@Override
	public final MenuItem setCheckable(boolean checkable) {
		return null;
	}

	@Override
	public final MenuItem setChecked(boolean checked) {
		// setChecked has no effect: isChecked still answers false afterwards.
		return null;
	}

	@Override
	public final MenuItem setEnabled(boolean enabled) {
		return null;
	}

	@Override
	public final MenuItem setIcon(int iconRes) {
		return null;
	}

	@Override
	public final MenuItem setIcon(Drawable icon) {
		return null;
	}

	@Override
	public final MenuItem setIntent(Intent intent) {
		return null;
	}

	@Override
	public final MenuItem setNumericShortcut(char numericChar) {
		return null;
	}

	@Override
	public final MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return null;
	}

	@Override
	public final MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
		return null;
	}

	@Override
	public final MenuItem setShortcut(char numericChar, char alphaChar) {
		return null;
	}

	/**
	 * This setter returns void and does nothing, so the show-as-action flags are ignored.
	 */
	@Override
	public final void setShowAsAction(int actionEnum) {
	}

	@Override
	public final MenuItem setShowAsActionFlags(int actionEnum) {
		return null;
	}

	@Override
	public final MenuItem setTitle(int title) {
		return null;
	}

	@Override
	public final MenuItem setTitle(CharSequence title) {
		return null;
	}

	@Override
	public final MenuItem setTitleCondensed(CharSequence title) {
		return null;
	}

	@Override
	public final MenuItem setVisible(boolean visible) {
		// setVisible ignores its argument, so isVisible keeps answering false even after
		// setVisible(true).
		return null;
	}
}
