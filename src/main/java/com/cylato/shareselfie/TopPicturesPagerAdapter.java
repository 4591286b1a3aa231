/*
 * Backs the top pictures ViewPager with one fragment per cached picture, or a single page when the
 * cache is empty so the empty-state layout has somewhere to live. Each fragment gets a one-based
 * number from its zero-based position. Every page reports POSITION_NONE, so notifyDataSetChanged
 * rebuilds all of them. destroyItem undoes what a page set up: it frees the picture's bitmap and
 * drops the view from pagerViews.
 */
package com.cylato.shareselfie;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/* Pager Adapter
 * 	The top pictures instance of the pager adapter
 */
public class TopPicturesPagerAdapter extends FragmentStatePagerAdapter {

	final TopPicturesActivity activity;
	
	public TopPicturesPagerAdapter(TopPicturesActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	//	item position: always recreate
	@Override
	public int getItemPosition(Object object) { return POSITION_NONE; }
	
	//	fragment for the page
	@Override
	public Fragment getItem(int position) { return TopPicturesPageFragment.newInstance(position + 1); }

	//	destroy item
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		Logger.logInfo("destroyItem() - position: " + String.valueOf(position));
		
		super.destroyItem(container, position, object);
		
		//	RECYCLE BITMAP (a page of a list that was replaced may have no picture) ----
		PictureItem pictureItem = position < activity.pictureCache.size() ? activity.pictureCache.get(activity.pictureCache.keyAt(position)) : null;
		// Positions past the end of a shorter, replaced cache give null and skip recycling. A
		// recycled bitmap is set to null so later code sees no bitmap rather than a recycled one.
		if (pictureItem != null && pictureItem.bitmap != null && !pictureItem.bitmap.isRecycled()) {
			
			Logger.logInfo("destroyItem() - bitmap recycle - position: " + String.valueOf(position));
			
			pictureItem.bitmap.recycle();
			pictureItem.bitmap = null;
		}
		
		//	CLEAR VIEWS HOLDER  -----------------------
		activity.pagerViews.remove(position);
	}

	//	page count
	@Override
	public int getCount() { return (activity.pictureCache.size() == 0 ? 1 : activity.pictureCache.size()); }
}
