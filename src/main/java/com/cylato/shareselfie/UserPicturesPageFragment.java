/*
 * Builds one page of the user's pictures pager, working through the static
 * UserPicturesActivity.instance. Each page view is stored in pagerViews at index number - 1, and a
 * picture still without a bitmap starts a download. Tapping the picture opens
 * UpdatePictureActivityDialog for result 10000 with the current picture's id, title and category.
 */
package com.cylato.shareselfie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UserPicturesPageFragment extends Fragment implements View.OnClickListener {

	/**
	 * @param number the page number, from 1
	 * @return a new fragment
	 */
	public static UserPicturesPageFragment newInstance(int number) {
		UserPicturesPageFragment fragment = new UserPicturesPageFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", number);
		fragment.setArguments(args);
		return fragment;
	}

	//	create the page view, and download its picture when it has none
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UserPicturesActivity activity = UserPicturesActivity.instance;
		int number = getArguments().getInt("section_number");
		View rootView = inflater.inflate(R.layout.fragment_user_pictures, container, false);
		activity.pagerViews.put(number - 1, rootView);
		activity.onSectionAttached(number);

		PictureItem pictureItem = activity.pictureAt(number - 1);
		if (pictureItem.bitmap == null) {
			// Selfies come first. With 3 selfies, indexes 0 to 2 are category "1" and index 3 is
			// "2". The index string becomes the image position that UserPicturesImageListener
			// parses back.
			String category = number - 1 < activity.user.selfies.size() ? "1" : "2";
			activity.server.downloadImage(category, String.valueOf(number - 1), pictureItem.id, pictureItem.url);
		}
		rootView.findViewById(R.id.user_picture).setOnClickListener(this);
		return rootView;
	}

	//	the picture on screen opens its edit dialog
	@Override
	public void onClick(View v) {
		UserPicturesActivity activity = UserPicturesActivity.instance;
		// Taps do nothing until the activity has set currentPictureId.
		if (activity.currentPictureId != null) {
			Intent update = new Intent(activity, UpdatePictureActivityDialog.class);
			// Copies the activity's extras, which carry the category arrays
			// UpdatePictureActivityDialog reads.
			update.putExtras(activity.getIntent());
			update.putExtra("picture_id", activity.currentPictureId);
			update.putExtra("picture_title", activity.currentPictureName);
			update.putExtra("picture_category", activity.currentCategory);
			activity.startActivityForResult(update, 10000);
		}
	}
}
