/*
 * Shows the license text in a simple dialog, owned by the About screen, when the view is tapped.
 */
package com.cylato.shareselfie;

import android.app.AlertDialog;
import android.view.View;

//	LICENSE CLICK ==========
class AboutLicenseClickListener implements View.OnClickListener {

	final AboutActivity activity;
	
	AboutLicenseClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		new AlertDialog.Builder(activity)
			.setTitle(R.string.license)
			.setMessage(R.string.license_text)
			.setPositiveButton(R.string.ok, null)
			.show();
	}
}
