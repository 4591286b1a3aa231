/*
 * Records the pager's current page in UserPicturesActivity.currentPosition, and calls showPicture
 * only when scrolling settles, so a swipe in progress causes no redraw.
 */
package com.cylato.shareselfie;

import android.support.v4.view.ViewPager;

class UserPicturesPageChangeListener implements ViewPager.OnPageChangeListener {

	final UserPicturesActivity activity;

	UserPicturesPageChangeListener(UserPicturesActivity activity) {
		this.activity = activity;
	}

	//	page selected
	@Override
	public void onPageSelected(int position) {
		Logger.logInfo("UserPicturesActivity - onPageSelected() - position: " + String.valueOf(position));
		// UserPicturesImageListener compares downloads with this index to decide whether to redraw
		// at once.
		activity.currentPosition = position;
	}

	//	page scrolled
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	//	scroll state changed: show the picture once the pager is idle
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.showPicture();
		}
	}
}
