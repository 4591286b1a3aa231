/*
 * Asks for confirmation before a picture is deleted. A click builds an alert on the update
 * screen's activity, wiring confirm to DeleteConfirmClick and cancel to DeleteCancelClick. Both
 * are given this listener so they can reach the screen.
 */
package com.cylato.shareselfie;

import android.app.AlertDialog;
import android.view.View;

class UpdatePictureDeleteClick implements View.OnClickListener {

	final UpdatePictureActivityDialog dialog;
	
	UpdatePictureDeleteClick(UpdatePictureActivityDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		AlertDialog.Builder alert = new AlertDialog.Builder(dialog.selfActivity);
		
		//	title and text
        alert.setTitle(R.string.delete_picture)
        	.setIcon(R.drawable.ic_delete)
        	.setMessage(R.string.delete_dialog_message)
        	.setPositiveButton(R.string.confirm, new DeleteConfirmClick(this))
        	 //	cancel button
        	.setNegativeButton(R.string.cancel, new DeleteCancelClick(this));
        
        // This local variable shadows the dialog field; from here on, the name means the alert,
        // not the update screen.
        AlertDialog dialog = alert.create();
        dialog.show();
	}
}
