/*
 * Handles a failed picture download on the top pictures screen by logging its page position and
 * creating an ErrorReporter with the category, id and position. The cache and views are left
 * unchanged.
 */
package com.cylato.shareselfie;

class TopPicturesImageErrorListener implements ImageFailListener {
	
	final TopPicturesActivity activity;

	TopPicturesImageErrorListener(TopPicturesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageFailed(ImageObject image) {

		Logger.logError("TopPicturesActivity - mServer - imageDownloadError() - " + image.position);
		new ErrorReporter("TopPicturesActivity - mServer - imageDownloadError() - imageObject.category = " + image.category + " | imageObject.id = " + image.id + " | imageObject.position = " + image.position);
	}
}
