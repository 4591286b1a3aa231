/*
 * Negative-button handler for the delete confirmation alert: it only dismisses that alert, so the
 * picture and the update screen are left untouched.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;

class DeleteCancelClick implements DialogInterface.OnClickListener {

	final UpdatePictureDeleteClick parent;
	
	DeleteCancelClick(UpdatePictureDeleteClick parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
