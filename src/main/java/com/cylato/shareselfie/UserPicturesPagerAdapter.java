/*
 * Builds the pager for the activity's user pictures. The page count comes from the user's two
 * picture lists, and each page is a fragment created with a one-based number. Destroying a page
 * frees that picture's bitmap and drops the page's entry from the activity's pagerViews.
 */
package com.cylato.shareselfie;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

//	one page for each of the user's pictures, selfies first, then belfies
public class UserPicturesPagerAdapter extends FragmentStatePagerAdapter {

	final UserPicturesActivity activity;

	public UserPicturesPagerAdapter(UserPicturesActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * Fragment numbers start at one, so pager position 0 becomes page 1.
	 */
	@Override
	public Fragment getItem(int position) { return UserPicturesPageFragment.newInstance(position + 1); }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		//	recycle the bitmap, it is downloaded again when the page comes back
		PictureItem pictureItem = activity.pictureAt(position);
		// A bitmap that is null or already recycled is left alone, so no bitmap is recycled twice.
		if (pictureItem != null && pictureItem.bitmap != null && !pictureItem.bitmap.isRecycled()) {
			pictureItem.bitmap.recycle();
			pictureItem.bitmap = null;
		}
		activity.pagerViews.remove(position);
	}

	@Override
	public int getCount() { return activity.user.selfies.size() + activity.user.belfies.size(); }
}
