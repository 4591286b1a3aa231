/*
 * Resets the upload form after an upload screen dialog closes, but only when the shared preference
 * refresh_user is true. When the flag is false or missing, the form keeps its values so they can
 * be submitted again. The reset clears the chosen media path and Uri, the picture title, the title
 * field and the displayed path.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

//	DISMISS LISTENER ============
class UploadDismissListener implements DialogInterface.OnDismissListener {

	final UploadActivity activity;
	
	UploadDismissListener(UploadActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		//	clear the form when "refresh_user" is set
        if (PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("refresh_user", false)) { 
        	
        	//	clear any data ---------------------
        	
        	//	media
        	activity.videoPath = null;
        	activity.videoUri = null;
        	activity.pictureTitle = null;
        	
        	//	title
        	activity.titleField.setText(null);
    		
			//	clear path
			((TextView)activity.findViewById(R.id.upload_picture_path)).setText(null);
        }
	}
}
