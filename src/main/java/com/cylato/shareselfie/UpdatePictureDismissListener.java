/*
 * Button handler for an alert on the picture update screen. It always dismisses the alert, and it
 * also finishes the screen when the shared preference refresh_user is true. A missing key reads as
 * false, so in that case the screen stays open.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

//	DISMISS LISTENER ============
class UpdatePictureDismissListener implements DialogInterface.OnClickListener {

	final UpdatePictureActivityDialog dialog;
	
	UpdatePictureDismissListener(UpdatePictureActivityDialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface iDialog, int which) {
		
		//	close and dismiss
		iDialog.dismiss();
		
		//	close the activity when "refresh_user" is set -----------------------
        if (PreferenceManager.getDefaultSharedPreferences(dialog.getApplicationContext()).getBoolean("refresh_user", false)) { dialog.finish(); }
	}
}
