/*
 * Stores a downloaded bitmap in the top pictures cache and redraws the screen when the picture
 * belongs to the page in view. Results that arrive while the activity is loading are dropped.
 */
package com.cylato.shareselfie;

class TopPicturesImageDownloadListener implements ImageLoadListener {
	
	final TopPicturesActivity activity;
	
	TopPicturesImageDownloadListener(TopPicturesActivity activity) { this.activity = activity; }

	@Override
	public void onImageLoaded(ImageObject image) {

		Logger.logInfo("TopPicturesActivity - mServer - imageDownloaded() - " + image.position);
		
		//	quick check for reset
		if (!activity.loading) {
			
			//	set picture bitmap to the cache
			PictureItem pictureItem = activity.pictureCache.get(activity.pictureCache.keyAt(Integer.valueOf(image.position)));
			// position is a page index string, and keyAt maps it to the sparse key; for example,
			// "1" with keys {4, 7} selects key 7.
			pictureItem.bitmap = image.bitmap;	//	set the bitmap
			
			//	if the download is for the same image the user is currently on..
			if (Integer.parseInt(image.position) == activity.currentPosition) {
				
				activity.initViews();
			}
			
		}
		
	}
}
