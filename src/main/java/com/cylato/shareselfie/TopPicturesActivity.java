/*
 * Shows one ranked list at a time. Picking a drawer row sets the category and section, empties the
 * picture cache, resets the position, locks paging with a touch blocker and asks pictureLoader for
 * that list. The server's answers come back through the four TopPictures listeners given to
 * pictureLoader in onCreate. initViews then either shows the current page's bitmap or requests its
 * download, and releases the pager once a picture is on screen and more than one is listed. The
 * shared state sits in package-visible fields, and the static instance points at the newest
 * screen.
 */
package com.cylato.shareselfie;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The top pictures of a category and a top section, ranked by the server, in a pager. The drawer
 * lists category 1's name and its sections, then category 2's name and its sections; rows 0 and 4
 * are the headers.
 */
public class TopPicturesActivity extends ActionBarActivity {

	/**
	 * onCreate sets this to the newest screen; this class never clears it.
	 */
	static TopPicturesActivity instance;

	ViewPager viewPager;
	TopPicturesPagerAdapter pagerAdapter;
	/**
	 * Page root views keyed by pager position, in a raw SparseArray, so each lookup is cast to
	 * View. A position with no view yet is skipped.
	 */
	SparseArray pagerViews;
	/**
	 * Replaced by an empty array on every selectItem, so items from the previous list are dropped.
	 * initViews reads it by index through keyAt, not by key.
	 */
	SparseArray<PictureItem> pictureCache;
	SelfieServer pictureLoader;

	//	the category shown, and the list's position on screen
	int categorySection;
	/**
	 * An index into the cache's order, reset to 0 for each new list.
	 */
	int currentPosition;

	//	set while a new list is requested; downloads of the old one are ignored
	boolean loading;
	//	an empty section moves on to the category's next one, until the user picks a row
	boolean autoAdvance;
	/**
	 * True while page 0 shows the no-pictures message; hideNoImageAction clears it.
	 */
	boolean noImageShown;
	/**
	 * originalTitle keeps the activity's title from creation, while currentTitle follows the
	 * chosen list.
	 */
	CharSequence originalTitle;
	CharSequence currentTitle;

	private String[] topSections;
	private String[] categoryNames;
	/**
	 * The drawer row chosen last; noImageAction moves on from it to the next row.
	 */
	private int drawerPosition;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private TopPicturesDrawerToggle drawerToggle;

	/**
	 * Loads the top list of the drawer row's category and section.
	 */
	void selectItem(int position) {
		// Example: row 6 gives category 2 and section 2, so the title joins categoryNames[1] and
		// topSections[1].
		drawerPosition = position;
		// Rows below 4 belong to category 1. The subtraction makes section 1-based in both halves,
		// matching the header rows at 0 and 4.
		categorySection = position < 4 ? 1 : 2;
		int section = position < 4 ? position : position - 4;
		currentTitle = categoryNames[categorySection - 1] + " | " + topSections[section - 1];
		getSupportActionBar().setTitle(currentTitle);

		// The row is marked as checked and the drawer is closed before the load starts.
		drawerList.setItemChecked(position, true);
		drawerLayout.closeDrawer(drawerList);

		//	no paging until the new list's first picture shows
		loading = true;
		currentPosition = 0;
		pictureCache = new SparseArray<PictureItem>();
		// Paging stays blocked until initViews removes this blocker.
		viewPager.setOnTouchListener(new TopPicturesTouchBlocker(this));
		// The adapter is notified after the cache is replaced, so it sees the empty list.
		pagerAdapter.notifyDataSetChanged();
		// The list is fetched by category and 1-based section.
		pictureLoader.loadTopImages(categorySection, section);
	}

	/**
	 * Shows the picture of the current position, or its progress bar while it downloads.
	 */
	void initViews() {
		View rootView = (View) pagerViews.get(currentPosition);
		// Nothing happens until the page view exists and the cache holds at least currentPosition
		// + 1 items. Example: with 3 items cached, position 3 returns here.
		if (rootView == null || pictureCache.size() <= currentPosition) {
			return;
		}
		// The position is an index into the cache's order, so keyAt turns it into the stored key.
		PictureItem pictureItem = pictureCache.get(pictureCache.keyAt(currentPosition));
		// A recycled bitmap cannot be drawn, so it is treated like a missing one and downloaded
		// again.
		if (pictureItem.bitmap != null && !pictureItem.bitmap.isRecycled()) {
			((ImageView) rootView.findViewById(R.id.top_picture)).setImageBitmap(pictureItem.bitmap);
			rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			//	paging is free again, unless a single picture keeps the pager locked
			if (pictureCache.size() > 1) {
				viewPager.setOnTouchListener(null);
			}
		} else {
			rootView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			// The download is requested on every call while the bitmap is missing, and the
			// progress bar shows in the meantime.
			pictureLoader.downloadImage(String.valueOf(categorySection), String.valueOf(currentPosition), pictureItem.id, pictureItem.url);
		}
	}

	/**
	 * The section has no pictures: the next section of the category is loaded while autoAdvance
	 * is on, else the page says so.
	 */
	void noImageAction() {
		// Rows 3 and 7 are the last sections of categories 1 and 2, so advancing stops there
		// rather than moving into the next header. Example: an empty row 5 loads row 6, then row
		// 7, then shows the message.
		if (autoAdvance && drawerPosition != 3 && drawerPosition != 7) {
			selectItem(drawerPosition + 1);
			return;
		}
		noImageShown = true;
		// The message goes on page 0, the only page an empty list has.
		View rootView = (View) pagerViews.get(0);
		if (rootView != null) {
			rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			rootView.findViewById(R.id.picture_top_position).setVisibility(View.GONE);
			rootView.findViewById(R.id.no_image).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Undoes noImageAction's changes on page 0 except the progress bar, which is left as it is.
	 */
	void hideNoImageAction() {
		noImageShown = false;
		View rootView = (View) pagerViews.get(0);
		if (rootView != null) {
			rootView.findViewById(R.id.picture_top_position).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.no_image).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_pictures);
		instance = this;

		// Both arrays come from the starting intent and must be present. categoryNames needs at
		// least two entries, and topSections is read in the loop below.
		topSections = getIntent().getStringArrayExtra("top_sections");
		categoryNames = getIntent().getStringArrayExtra("categories_names");
		// Both titles start as the activity's title.
		originalTitle = currentTitle = getTitle();
		pagerViews = new SparseArray();
		pictureCache = new SparseArray<PictureItem>();
		// Starts on, so the first list shown can move past empty sections.
		autoAdvance = true;

		//	drawer rows: each category's name, then its sections
		String[] items = new String[2 * (topSections.length + 1)];
		for (int category = 0; category < 2; category++) {
			items[category * (topSections.length + 1)] = categoryNames[category];
			// Each category's sections start right after its header row.
			System.arraycopy(topSections, 0, items, category * (topSections.length + 1) + 1, topSections.length);
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		drawerList.setAdapter(new DrawerMenuAdapter(this, android.R.layout.simple_list_item_1, items));
		drawerList.setOnItemClickListener(new TopPicturesItemClickListener(this));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		drawerToggle = new TopPicturesDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		// pictureLoader gets the device's ANDROID_ID and four listeners, for finish, data, image
		// download and image error.
		pictureLoader = new SelfieServer(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
				new TopPicturesFinishListener(this), new TopPicturesDataListener(this),
				new TopPicturesImageDownloadListener(this), new TopPicturesImageErrorListener(this));

		pagerAdapter = new TopPicturesPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// After this, the opening row is picked: row 5 only when categories_selected is 2, and row
		// 1 for anything else, including a missing extra.
		viewPager.setOnPageChangeListener(new TopPicturesPageChangeListener(this));

		//	the first section of the category that the main screen showed
		selectItem(getIntent().getIntExtra("categories_selected", 1) == 2 ? 5 : 1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the item, so the home button opens or closes
		// the drawer before normal handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's indicator with the drawer once restored state has been applied.
		drawerToggle.syncState();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start and stop are reported to analytics as a pair.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
