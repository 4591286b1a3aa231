/*
 * Consumes every touch on the view it is set on. The data listener attaches it to stop a
 * single-picture pager from being swiped.
 */
package com.cylato.shareselfie;

import android.view.MotionEvent;
import android.view.View;

//  VIEWPAGER TOUCH LOCK (for single-item ViewPager)
class TopPicturesPagerTouchLock implements View.OnTouchListener {

	final TopPicturesDataListener listener;

	TopPicturesPagerTouchLock(TopPicturesDataListener listener) {
		// The reference to the creating listener is stored, but the touch decision does not depend
		// on it.
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//	LOCK ------
		return true;
	}
}
