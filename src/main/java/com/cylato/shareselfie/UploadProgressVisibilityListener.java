/*
 * Mirror of the preview listener, acting on formView: when its animation ends the form becomes
 * GONE if the listener was constructed with true, and VISIBLE if constructed with false.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UploadProgressVisibilityListener extends AnimatorListenerAdapter {
	
	final UploadActivity activity;
	final boolean hidden;
	
	/**
	 * @param activity the owning activity
	 * @param disabled Make the view not visible
	 */
	UploadProgressVisibilityListener(UploadActivity activity, boolean disabled) {
		
		this.activity = activity;
		hidden = disabled;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		
		// The flag is inverted compared with the preview listener: here, true hides the view.
		activity.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}
}
