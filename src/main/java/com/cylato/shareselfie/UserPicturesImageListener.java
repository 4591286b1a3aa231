/*
 * Stores each downloaded bitmap in the matching PictureItem of UserPicturesActivity, and redraws
 * at once only when that picture is on the page being shown.
 */
package com.cylato.shareselfie;

class UserPicturesImageListener implements ImageLoadListener {

	final UserPicturesActivity activity;

	UserPicturesImageListener(UserPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(ImageObject image) {
		Logger.logInfo("UserPicturesActivity - mServer - imageDownloaded() - " + image.position);

		//	the position counts selfies first, then belfies
		int position = Integer.parseInt(image.position);
		// image.position is the page index as a string, as UserPicturesPageFragment passed it to
		// downloadImage.
		activity.pictureAt(position).bitmap = image.bitmap;
		if (position == activity.currentPosition) {
			activity.showPicture();
		}
	}
}
