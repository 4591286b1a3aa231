/*
 * Answers every server data callback with nothing, as all four methods are empty; it only holds
 * the UserPicturesActivity it was made for.
 */
package com.cylato.shareselfie;

import android.util.SparseArray;

import java.util.List;

//	the user's pictures come with the account, so no list is loaded here
class UserPicturesDataListener implements ServerDataListener {

	final UserPicturesActivity activity;

	UserPicturesDataListener(UserPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCategoryImages(int category, List serverImages) { }

	@Override
	public void onTopImages(SparseArray topImages) { }

	@Override
	public void onInitImages(List serverSelfies, List serverBelfies) { }

	@Override
	public void onTopSections(SparseArray topSections) { }
}
