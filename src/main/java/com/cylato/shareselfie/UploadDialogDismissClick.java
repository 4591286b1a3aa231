/*
 * Button handler for an alert on the upload screen that only dismisses the alert. Dismissing still
 * fires any OnDismissListener set on that alert.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;

//	upload dialog dismiss listener
class UploadDialogDismissClick implements DialogInterface.OnClickListener {

	final UploadActivity activity;
	
	UploadDialogDismissClick(UploadActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		//	close and dismiss
		dialog.dismiss();
	}
}
