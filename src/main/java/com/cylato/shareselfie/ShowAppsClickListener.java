/*
 * Opens the developer's store listing through the About screen's openUrl, whatever view was
 * tapped.
 */
package com.cylato.shareselfie;

import android.view.View;

//	MORE APPS CLICK ==========
class ShowAppsClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	ShowAppsClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.openUrl("https://play.google.com/store/apps/developer?id=ExampleStudio");
	}
}
