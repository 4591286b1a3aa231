/*
 * Tracks which page of the top pictures pager is showing and refreshes the screen once scrolling
 * settles. onPageSelected records the index in currentPosition, which the download listener
 * compares against. initViews runs only when the pager becomes idle, not on every scroll frame.
 */
package com.cylato.shareselfie;

import android.support.v4.view.ViewPager;

class TopPicturesPageChangeListener implements ViewPager.OnPageChangeListener {

	final TopPicturesActivity activity;
	
	/**
	 * @param activity the parent
	 */
	TopPicturesPageChangeListener(TopPicturesActivity activity) {
		this.activity = activity;
	}
	
	//	page selected
	@Override
	public void onPageSelected(int position) {

		Logger.logInfo("TopPicturesActivity - onPageSelected() - position: " + String.valueOf(position));
		activity.currentPosition = position;
	}
	
	//	page scrolled
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) { }

	//	scroll state changed
	@Override
	public void onPageScrollStateChanged(int state) {

		// Dragging and settling states are ignored, so initViews runs once each time the pager
		// comes to rest.
		switch (state) {
		
			case ViewPager.SCROLL_STATE_IDLE:
				Logger.logInfo("TopPicturesActivity - onPageScrollStateChanged()");
				activity.initViews();
				break;
		}
	}
}
