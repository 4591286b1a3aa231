/*
 * Closes the picture update screen as cancelled.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.view.View;

class UpdatePictureCancelClick implements View.OnClickListener {

	final UpdatePictureActivityDialog dialog;
	
	UpdatePictureCancelClick(UpdatePictureActivityDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		// The result must be set before finish so that the caller receives RESULT_CANCELED.
		dialog.setResult(Activity.RESULT_CANCELED);
        dialog.finish();
	}
}
