/*
 * Passes the update button's click to the screen's submitUpdate, which handles validation and the
 * request; this listener holds no state of its own.
 */
package com.cylato.shareselfie;

import android.view.View;

//	UPDATE BUTTON CLICK ===========
class UpdatePictureConfirmClick implements View.OnClickListener {

	final UpdatePictureActivityDialog dialog;
	
	UpdatePictureConfirmClick(UpdatePictureActivityDialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		//	validate and attempt upload
		dialog.submitUpdate();
	}
}
