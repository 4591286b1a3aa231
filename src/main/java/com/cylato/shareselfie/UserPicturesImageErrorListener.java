/*
 * Logs and reports a failed picture download for UserPicturesActivity; nothing on screen changes,
 * so that picture's bitmap stays null.
 */
package com.cylato.shareselfie;

class UserPicturesImageErrorListener implements ImageFailListener {

	final UserPicturesActivity activity;

	UserPicturesImageErrorListener(UserPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageFailed(ImageObject image) {
		// The log line gives only the position, while the report adds the category and id.
		Logger.logError("UserPicturesActivity - mServer - imageDownloadError() - " + image.position);
		new ErrorReporter("UserPicturesActivity - mServer - imageDownloadError() - imageObject.category = " + image.category + " | imageObject.id = " + image.id + " | imageObject.position = " + image.position);
	}
}
