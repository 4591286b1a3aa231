/*
 * One page of the top pictures pager, built from a one-based page number stored in its arguments.
 * onCreateView shows that number and registers the page view in the activity's pagerViews under
 * the zero-based index that the adapter later removes. It also hides the back and forward arrows
 * at the ends. It reads the activity through its static instance, so that instance and its
 * pictureCache must be set before pages are created.
 */
package com.cylato.shareselfie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TopPicturesPageFragment extends Fragment {
	
	/**
	 * When you want a numbered page for the user to swipe on
	 * @param number the page number (preferably starting from 1 not zero)
	 * @return a new fragment
	 */
	public static TopPicturesPageFragment newInstance(int number) {
		
		// The number travels in the arguments Bundle, which Android keeps when it re-creates the
		// fragment.
		TopPicturesPageFragment fragment = new TopPicturesPageFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", number);
		fragment.setArguments(args);
		return fragment;
	}
	
	//	create the page view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Logger.logDebug("TopPicturesActivity - PlaceholderFragment - onCreateView() - " + String.valueOf(getArguments().getInt("section_number")));
		
		//	SETUP VIEW --------------------------------
		View rootView = inflater.inflate(R.layout.fragment_top_pictures, container, false);
		
		//	SET DATA
		TextView textView = ((TextView) rootView.findViewById(R.id.picture_top_position));
		// The number is one-based, so page 1 is stored under pagerViews key 0.
		int sectionNumber = getArguments().getInt("section_number");
		textView.setText(String.valueOf(sectionNumber));
		
		//	ADD VIEW TO PAGER VIEWS HOLDER --------------
		TopPicturesActivity.instance.pagerViews.put(sectionNumber - 1, rootView);
		
		//	arrows
		if (sectionNumber == 1) { rootView.findViewById(R.id.iv_back).setVisibility(View.GONE); }
		// The forward arrow is hidden when the cache is empty or this is the last picture; for
		// example, page 3 of a three-picture cache has no forward arrow.
		if (TopPicturesActivity.instance.pictureCache.size() == 0 || sectionNumber == TopPicturesActivity.instance.pictureCache.size()) { rootView.findViewById(R.id.iv_forward).setVisibility(View.GONE); }
		
		//	refresh the "no data" layout if it is shown
		if (TopPicturesActivity.instance.noImageShown) { TopPicturesActivity.instance.noImageAction(); }
		
		//	(return view) ---------------------------
		return rootView;
	}
}
