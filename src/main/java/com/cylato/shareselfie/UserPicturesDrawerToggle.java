package com.cylato.shareselfie;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class UserPicturesDrawerToggle extends android.support.v4.app.a {

	final UserPicturesActivity activity;

	UserPicturesDrawerToggle(
			final UserPicturesActivity act,
			final Activity host,
			final DrawerLayout layout,
			final int iDrawerImageRes,
			final int open,
			final int close) {

		super(host, layout, iDrawerImageRes, open, close);

		activity = act;
	}

	//	drawer opened
	@Override
	public void a(View drawerView) {
		activity.g().a(activity.originalTitle);
		activity.d();
	}

	//	drawer closed
	@Override
	public void b(View drawerView) {
		activity.g().a(activity.title);
		activity.d();
	}
}
