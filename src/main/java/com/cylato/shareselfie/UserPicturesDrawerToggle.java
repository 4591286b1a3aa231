/*
 * Keeps the action bar title in step with the drawer of UserPicturesActivity. An open drawer shows
 * the activity's originalTitle and a closed one its current title. Each change rebuilds the
 * options menu through supportInvalidateOptionsMenu.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class UserPicturesDrawerToggle extends ActionBarDrawerToggle {

	final UserPicturesActivity activity;

	UserPicturesDrawerToggle(
			final UserPicturesActivity act,
			final Activity host,
			final DrawerLayout layout,
			final int iDrawerImageRes,
			final int open,
			final int close) {

		// host, layout, image and strings go to ActionBarDrawerToggle; act only supplies the title
		// fields and the action bar.
		super(host, layout, iDrawerImageRes, open, close);

		activity = act;
	}

	//	drawer opened
	@Override
	public void onDrawerOpened(View drawerView) {
		activity.getSupportActionBar().setTitle(activity.originalTitle);
		activity.supportInvalidateOptionsMenu();
	}

	//	drawer closed
	@Override
	public void onDrawerClosed(View drawerView) {
		activity.getSupportActionBar().setTitle(activity.title);
		activity.supportInvalidateOptionsMenu();
	}
}
