/*
 * Forwards the upload button's click to the upload screen's attemptUpload, which does the
 * validation and sending; no state is kept here.
 */
package com.cylato.shareselfie;

import android.view.View;

//	upload button listener
class UploadButtonClick implements View.OnClickListener {

	final UploadActivity activity;
	
	UploadButtonClick(UploadActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		//	validate and attempt upload
		activity.attemptUpload();
	}
}
