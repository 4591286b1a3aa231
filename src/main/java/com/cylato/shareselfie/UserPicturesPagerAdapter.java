package com.cylato.shareselfie;

import android.support.v4.app.af;
import android.support.v4.app.ap;
import android.support.v4.app.ba;
import android.view.ViewGroup;

//	one page for each of the user's pictures, selfies first, then belfies
public class UserPicturesPagerAdapter extends ba {

	final UserPicturesActivity activity;

	public UserPicturesPagerAdapter(UserPicturesActivity obj, ap fm) {
		super(fm);
		activity = obj;
	}

	@Override
	public af a(int position) { return UserPicturesPageFragment.newInstance(position + 1); }

	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);

		//	recycle the bitmap, it is downloaded again when the page comes back
		PictureItem pictureItem = activity.pictureAt(position);
		if (pictureItem != null && pictureItem.bitmap != null && !pictureItem.bitmap.isRecycled()) {
			pictureItem.bitmap.recycle();
			pictureItem.bitmap = null;
		}
		activity.pagerViews.remove(position);
	}

	@Override
	public int b() { return activity.user.selfies.size() + activity.user.belfies.size(); }
}
