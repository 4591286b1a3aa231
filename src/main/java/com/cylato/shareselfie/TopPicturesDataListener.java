/*
 * Receives server data for the top pictures screen and acts only on the top-images callback; the
 * other callbacks are empty. It resets the pager to the first page and swaps in the new pictures.
 * It locks swiping when only one picture exists, starts the download for the first one and
 * refreshes the pager. When nothing arrives, it shows the empty state instead.
 */
package com.cylato.shareselfie;

import android.util.SparseArray;

import java.util.List;

class TopPicturesDataListener implements ServerDataListener {

	final TopPicturesActivity activity;
	
	TopPicturesDataListener(TopPicturesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCategoryImages(int sectionNumber, List newPictureItems) { }

	@Override
	public void onTopImages(SparseArray allPictureItems) {
		
		Logger.logInfo("TopPicturesActivity - mServer - dataLoaded()");	
		
		//	RESET PAGER POSITION ---------
		if (activity.viewPager.getCurrentItem() != 0) { activity.viewPager.setCurrentItem(0); }	
			
			//	COPY DATA TO PICTURE CACHE ---------------------------------
			if (allPictureItems != null && allPictureItems.size() != 0) {	//	populated sparseArray
				activity.pictureCache = allPictureItems;
				activity.hideNoImageAction();
			
				//	ADJUST TOUCH LOCK (for single item ViewPager) ---------------------
				if (allPictureItems.size() == 1) {
					activity.viewPager.setOnTouchListener(new TopPicturesPagerTouchLock(this));
				}
			
				//	DOWNLOAD CURRENT IMAGE -----------------------
				PictureItem pictureItem = activity.pictureCache.get(activity.pictureCache.keyAt(activity.viewPager.getCurrentItem()));
				// Cleared before the download starts, because the download listener drops any
				// result while loading is true.
				activity.loading = false;
				// The pager was reset to page 0 above, so this fetches the first picture; keyAt
				// maps the page index to the sparse key.
				activity.pictureLoader.downloadImage(
						String.valueOf(activity.categorySection),	//	current section aka category
						String.valueOf(activity.viewPager.getCurrentItem()),	//	current position
						pictureItem.id,
						pictureItem.url);
			} else {	// empty sparseArray
				// pictureCache keeps its previous contents on this path, and only the empty-state
				// view changes.
				activity.noImageAction();
			}

			//	UPDATE VIEWPAGER ------------
			if (activity.pagerAdapter != null) { activity.pagerAdapter.notifyDataSetChanged(); }
	}

	@Override
	public void onInitImages(List newCategories, List newTopPictureItems) { }

	@Override
	public void onTopSections(SparseArray categoriesResponse) { }

}
