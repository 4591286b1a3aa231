/*
 * Animation listener for the upload screen that sets statusView to VISIBLE or GONE, according to
 * the flag given at construction, once an animation ends. Because visibility changes only at the
 * end, the view stays in layout while the animation runs.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

//	Preview View visible listener
class UploadPreviewVisibilityListener extends AnimatorListenerAdapter {

	final UploadActivity activity;
	final boolean visible;
	
	/**
	 * @param activity the owning activity
	 * @param enabled Make the view visible
	 */
	UploadPreviewVisibilityListener(UploadActivity activity, boolean enabled) {
		
		this.activity = activity;
		visible = enabled;
	}
	
	/* (non-Javadoc)
	 * @see android.animation.AnimatorListenerAdapter#onAnimationEnd(android.animation.Animator)
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		
		activity.statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
