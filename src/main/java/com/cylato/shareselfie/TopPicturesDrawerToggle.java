/*
 * Swaps the action bar title of the top pictures screen as its navigation drawer opens and closes:
 * originalTitle while open and currentTitle once closed. After each change it invalidates the
 * options menu so the activity rebuilds it for the new drawer state.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class TopPicturesDrawerToggle extends ActionBarDrawerToggle {

	final TopPicturesActivity activity;
	
	TopPicturesDrawerToggle (
			final TopPicturesActivity act,
			final Activity host,
			final DrawerLayout layout,
			final int iDrawerImageRes,
			final int open,
			final int close) {

		// The superclass gets the host and resources, and act is kept separately so the titles can
		// be reached.
		super(host, layout, iDrawerImageRes, open, close);
		
		activity = act;
	}
	
	//	drawer opened
	@Override
	public void onDrawerOpened(View drawerView) {

		// Set the title when drawer open
        activity.getSupportActionBar().setTitle(activity.originalTitle);		
        activity.supportInvalidateOptionsMenu();
	}
	
	//	drawer closed
	@Override
	public void onDrawerClosed(View drawerView) {

		// Set the title when drawer closed
        activity.getSupportActionBar().setTitle(activity.currentTitle);
        activity.supportInvalidateOptionsMenu();
	}
}
