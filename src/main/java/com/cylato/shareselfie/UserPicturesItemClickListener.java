/*
 * Forwards a drawer row tap to the static UserPicturesActivity.selectDrawerItem with the tapped
 * row, counted from 0 as AdapterView gives it.
 */
package com.cylato.shareselfie;

import android.view.View;
import android.widget.AdapterView;

class UserPicturesItemClickListener implements AdapterView.OnItemClickListener {

	final UserPicturesActivity activity;

	UserPicturesItemClickListener(UserPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		UserPicturesActivity.selectDrawerItem(activity, position);
	}
}
