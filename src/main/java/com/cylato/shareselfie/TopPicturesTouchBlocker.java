/*
 * A touch listener that reports every event as handled, so the view it is attached to ignores all
 * touches.
 */
package com.cylato.shareselfie;

import android.view.MotionEvent;
import android.view.View;

//	blocks all touch events
class TopPicturesTouchBlocker implements View.OnTouchListener {
	
	final TopPicturesActivity activity;
	
	/**
	 * @param activity the parent
	 */
	TopPicturesTouchBlocker(TopPicturesActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// There is no condition here, so blocking lasts until the listener is replaced or removed.
		return true;
	}
}
