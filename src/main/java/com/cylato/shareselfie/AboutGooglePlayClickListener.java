/*
 * Sends the user to the app's own store page by passing its address to the About screen's openUrl;
 * the tapped view is ignored.
 */
package com.cylato.shareselfie;

import android.view.View;

//	GOOGLE PLAY LINK CLICK ==========
class AboutGooglePlayClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutGooglePlayClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.openUrl("https://play.google.com/store/apps/details?id=com.cylato.shareselfie");
	}
}
