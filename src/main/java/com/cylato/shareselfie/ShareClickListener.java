/*
 * Shares the app's store address as plain text with a subject through the system chooser, so the
 * user picks the target app. Any Activity can host it.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

//	SHARE CLICK ==========
class ShareClickListener implements View.OnClickListener {

	final Activity activity;
	
	ShareClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//	the app's store link, through the chooser
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Selfie");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.cylato.shareselfie");
		// text/plain limits the chooser to apps that accept shared text.
		shareIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
