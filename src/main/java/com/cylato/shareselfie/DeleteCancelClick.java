package com.cylato.shareselfie;

import android.content.DialogInterface;

class DeleteCancelClick implements DialogInterface.OnClickListener {

	final UpdatePictureDeleteClick parent;
	
	DeleteCancelClick(UpdatePictureDeleteClick item) {
		parent = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
