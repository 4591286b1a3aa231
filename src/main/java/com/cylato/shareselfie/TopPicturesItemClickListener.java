/*
 * Switches category when a drawer row is tapped. Any tap turns auto-advance off, but rows 0 and 4
 * are banner headings in DrawerMenuAdapter, so they never reach selectItem.
 */
package com.cylato.shareselfie;

import android.view.View;
import android.widget.AdapterView;

class TopPicturesItemClickListener implements AdapterView.OnItemClickListener {

	final TopPicturesActivity activity;
	
	TopPicturesItemClickListener(TopPicturesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		//	set auto-advance as disabled
		activity.autoAdvance = false;
		
		//	swap categories	===========
		if (position != 0 && position != 4) { activity.selectItem(position); }
	}
}
