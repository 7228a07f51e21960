/*
 * Each action bar tab gets its own instance holding one fragment. Selecting the tab replaces the
 * container's content with that fragment, deselecting removes it, and reselecting changes nothing;
 * the action bar supplies and commits each transaction.
 */
package com.zenrinor.lsmeasure;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows its fragment in fragment_container while its tab is selected.
 */
public class TabListener implements ActionBar.TabListener {

	private final Fragment fragment;

	public TabListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		ft.replace(R.id.fragment_container, fragment);
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}
}
