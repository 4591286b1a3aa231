/*
 * Starts an email to a fixed address with a preset subject, and lets the user pick the mail app
 * through the system chooser.
 */
package com.cylato.shareselfie;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//	CONTACT US CLICK ==========
class AboutContactClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutContactClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//	an e-mail to the developer
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@example.com"));
		email.putExtra(Intent.EXTRA_SUBJECT, "Selfie");
		// The About screen is used only as the context that starts the chooser.
		activity.startActivity(Intent.createChooser(email, "Send email"));
	}
}
