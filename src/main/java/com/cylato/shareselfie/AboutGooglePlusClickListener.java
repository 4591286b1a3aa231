/*
 * Opens a fixed profile page through the about screen's openUrl when the clicked view is tapped;
 * the listener holds only that activity.
 */
package com.cylato.shareselfie;

import android.view.View;

//	GOOGLE+ LINK CLICK ==========
class AboutGooglePlusClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutGooglePlusClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.openUrl("https://plus.google.com/000000000000000000000/posts");
	}
}
