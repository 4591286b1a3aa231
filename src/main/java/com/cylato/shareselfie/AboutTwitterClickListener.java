/*
 * Opens a fixed Twitter profile address through the About screen's openUrl, whatever view was
 * tapped.
 */
package com.cylato.shareselfie;

import android.view.View;

//	TWITTER LINK CLICK ==========
class AboutTwitterClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutTwitterClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.openUrl("https://twitter.com/ExampleStudio");
	}
}
