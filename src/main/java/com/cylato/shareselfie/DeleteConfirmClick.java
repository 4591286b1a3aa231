/*
 * Positive-button handler for the delete confirmation alert. It reaches the update screen through
 * the delete-click listener, marks the screen as deleting, and starts a PictureRequestTask against
 * the delete endpoint with the picture's category, id and session details.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;

				class DeleteConfirmClick implements DialogInterface.OnClickListener {
	
	final UpdatePictureDeleteClick parent;
	
	DeleteConfirmClick(UpdatePictureDeleteClick parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The flag is set before the task starts, so it is already true when the task's result
		// comes back to the update screen.
		parent.dialog.deleteMode = true;	//	mode YES DELETE
		
		//	execute delete request
		PictureRequestTask task = new PictureRequestTask(parent.dialog);
		// Argument order matters: for this endpoint the task encodes indexes 1 to 5 as c, d, u, e
		// and k.
		task.execute(
				"https://www.appmaker.example/apps/selfie/json/picture_delete.php",
				String.valueOf(parent.dialog.initCategory),
				parent.dialog.pictureId,
				parent.dialog.session.userId,
				parent.dialog.session.email,
				parent.dialog.session.sessionKey
		);
	}
}
