/*
 * Shows one picture at a time from two categories (1 and 2), lets the user rate it, and runs a
 * banner and an interstitial ad around that. onCreate builds the views and a SelfieServer, then
 * calls resetState once a network is found. The server's listeners hand lists to setSelfieData or
 * setBelfieData. The head of each list is downloaded first, shown by setImage, and then index 1 is
 * fetched ahead. Ratings go to the server and are counted for the interstitial, and loadNextImage
 * drops the head to move on. The head (index 0) of the list chosen by currentCategory is always
 * the picture on screen; delayedImage and currentImageId mark a head still waiting for its bitmap.
 */
package com.cylato.shareselfie;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields without the private modifier are package-private, so other classes of this package can
 * reach them.
 */
public class MainActivity extends ActionBarActivity {

	// System
	MainActivity self;
	/**
	 * Default shared preferences; keys read or written here are first_run, app_minimalized,
	 * selfie_load_more, belfie_load_more, refresh_user and server_message_id.
	 */
	SharedPreferences preferences;

	// UI
	private ActionBar actionBar;
	private RelativeLayout layout;
	/**
	 * Attached to the layout only by setImage, once a bitmap is on screen; showImageAction,
	 * noImageAction and a waiting loadNextImage set the touch listener to null, so swipes are
	 * ignored while nothing is shown.
	 */
	private SwipeGestureListener swipeListener;
	private ProgressBar progressBar;
	AdView bannerAd;

	// Data
	UserAccount account;
	/**
	 * Holds 1 or 2 and chooses between selfieItems and belfieItems; any other value is logged and
	 * reported by the methods that branch on it.
	 */
	int currentCategory;
	int selectedIndex;
	/**
	 * Parallel to categoryIds: index 0 names id 1 and index 1 names id 2, which is why openUpload
	 * passes currentCategory - 1.
	 */
	private String[] categoryNames;
	private int[] categoryIds;

	// server
	SelfieServer server;

	// TEST
	int bannerLoads;
	/**
	 * Ratings since the last resetState; countRate tries to show the interstitial when this is a
	 * multiple of 20.
	 */
	private int rateCount;

	// FLAGS
	boolean dataLoaded;
	/**
	 * Set when the current list holds only the picture on screen; cleared again when a new batch
	 * arrives.
	 */
	boolean endOfList;
	/**
	 * While set, the banner is not paused, resumed or rebuilt, and no interstitial is shown. It
	 * survives recreation through onSaveInstanceState and is cleared in onStop when the app is
	 * left while in the foreground.
	 */
	boolean adClicked;
	boolean ready;
	/**
	 * Set by loadNextImage when the new head has no bitmap yet; the download callback whose id
	 * equals currentImageId then stores the bitmap at index 0 and shows it.
	 */
	private boolean delayedImage;
	/**
	 * True from onResume; cleared before this activity opens one of its own screens from the menu,
	 * so onStop marks app_minimalized only when the app is left some other way.
	 */
	boolean inForeground;
	String currentImageId;
	/**
	 * Lets onStart skip its reset on the first start, because onCreate has already called
	 * resetState.
	 */
	private boolean firstStart;
	boolean orientationLocked;
	boolean imageFailed;
	int swipeDirection;
	ErrorReporter errorReporter = new ErrorReporter();

	// MONETISATION
	private boolean interstitialRequested;
	/**
	 * Set by updateAdState after an interstitial was opened; countRate then builds a new
	 * interstitial instead of waiting for the old one.
	 */
	boolean interstitialPending;
	/**
	 * Reset to 0 by each new interstitial; countRate also builds a new one once this reaches 10.
	 */
	int adRequestCount;
	InterstitialAd interstitialAd;
	boolean adLoaded;
	boolean bannerLoading;
	boolean interstitialOpened;

	// APP NAVIGATION DATA
	String[] topSections;

	// CONTENT
	ImageSwitcher imageSwitcher;
	private Animation inAnimation;
	private Animation outAnimation;
	/**
	 * Raw lists of PictureItem: index 0 is the picture shown, index 1 the one fetched ahead.
	 */
	List selfieItems;
	List belfieItems;
	ImageView rateIndicator;

	/**
	 * Locks the screen to its current orientation, keeping the reversed variants where the API
	 * level allows. setSensorOrientation hands control back to the sensor.
	 */
	public void toggleOrientation() {

		// lock the screen to the orientation it currently shows
		final int rotationValue = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int requestedOrientation;

		// we check current configuration known for the app
		switch (this.getResources().getConfiguration().orientation)
		{
			// Example: portrait at ROTATION_180 on API 9 or above asks for 9; ROTATION_0 or
			// ROTATION_270 asks for plain portrait.
			case Configuration.ORIENTATION_PORTRAIT:

				// upside-down portrait can only be kept from API 9 on
				requestedOrientation = rotationValue != Surface.ROTATION_0 &&
						rotationValue != Surface.ROTATION_270 && Build.VERSION.SDK_INT >= 9 ? 9 :
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;

			// Example: landscape at ROTATION_270 on API 9 or above asks for 8; ROTATION_0 or
			// ROTATION_90 asks for plain landscape.
			case Configuration.ORIENTATION_LANDSCAPE:

				// reversed landscape can only be kept from API 9 on
				requestedOrientation = rotationValue != Surface.ROTATION_0 &&
						rotationValue != Surface.ROTATION_90 && Build.VERSION.SDK_INT >= 9 ? 8 :
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;

			// Any configuration that is neither portrait nor landscape falls back to landscape.
			default:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
		}

		setRequestedOrientation(requestedOrientation);
	}
	
	public void setSensorOrientation() {
		setRequestedOrientation(4);  // SENSOR ORIENTATION
	}
	
	/**
	 * A blocked account only gets a toast; otherwise the upload screen receives both category
	 * arrays and the index of the shown category (category 1 becomes 0).
	 */
	final void openUpload() {
		if (!account.blocked) {
			Intent intent = new Intent(self, UploadActivity.class);
			intent.putExtra("categories_ids", categoryIds);
			intent.putExtra("categories_names", categoryNames);
			intent.putExtra("categories_selected", currentCategory - 1);
			startActivity(intent);
		} else {
			Toast.makeText(self, getString(R.string.error_account_blocked), Toast.LENGTH_LONG)
					.show();
		}
	}


	/**
	 * Called when an ad has loaded. The banner shows once its ad is in, unless an ad was clicked;
	 * an interstitial that was opened is used up, so countRate builds a fresh one. The loaded ad is
	 * handled then, so the next opened interstitial asks for another.
	 */
	final void updateAdState() {
		// initBannerAd sets bannerLoading, which keeps the banner hidden here until it is cleared
		// again.
		if (adLoaded && !bannerLoading && !adClicked) {
			showBanner();
		}
		if (interstitialOpened) {
			interstitialOpened = false;
			interstitialPending = true;
		}
		// Cleared so each load is handled only once.
		adLoaded = false;
	}

	/**
	 * The active category's last picture could not be downloaded. Its list is fetched again,
	 * past the picture that failed.
	 */
	final void reloadImages() {
		// showImageAction shows the spinner and turns swipes off until setImage puts a picture up.
		showImageAction();
		server.loadImages(currentCategory, 1);
	}

	/**
	 * Takes the picture off the screen until the first picture of the newly selected category
	 * has downloaded.
	 */
	final void clearCurrentPicture() {
		imageSwitcher.setImageDrawable(null);
		showImageAction();
	}

	/**
	 * Logs out without the flag onDestroy passes, then rebuilds the menu so onPrepareOptionsMenu
	 * shows the logged-out items.
	 */
	final void logout() {
		account.logout(false);
		ActivityCompat.invalidateOptionsMenu(self);
		invalidateOptionsMenu();
	}

	/**
	 * Pauses the banner's ad loading as well as hiding it; showBanner alone does not resume it,
	 * but onResume does.
	 */
	final void pauseAndHideBanner() {
		bannerAd.pause();
		hideBanner();
	}

	/**
	 * Used on exit from onDestroy; it does nothing unless an interstitial has finished loading.
	 */
	private void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Example: rating 20 finds the ad not loaded and sets interstitialRequested, so rating 21
	 * tries again. A new interstitial is built only when interstitialPending is set or
	 * adRequestCount has reached 10; otherwise the current load is waited for. While adClicked is
	 * set, nothing here changes except the count.
	 */
	private void countRate() {
		rateCount++;
		// every 20th rating, or after an earlier failed attempt, try to show the interstitial
		if (!adClicked && (rateCount % 20 == 0 || interstitialRequested)) {
			// Cleared first, so showing the ad ends the retries; the else branch sets it again.
			interstitialRequested = false;
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				interstitialRequested = true;
				if (interstitialPending || adRequestCount >= 10) {
					initInterstitialAd();
					// The message names which case applied: no interstitial object, or one not yet
					// loaded.
					new ErrorReporter("MainActivity - increaseRateCount() - " + ((interstitialAd == null) ? "mInterstitialAd = null" :
							"mInterstitialAd not loaded"));
				}
			}
		}
	}

	/**
	 * Removes the failed item when the position is in range and, while category 1 is shown,
	 * returns the item that moved into its place. Example: size 3, position 1 fails; it is removed
	 * and the former index 2 is returned. Otherwise it returns null.
	 */
	PictureItem selfieErrorAt(int position) {
		Logger.logInfo("MainActivity - onSelfieDownloadError()");
		if (selfieItems.size() != 0 && selfieItems.size() > position) {
			selfieItems.remove(position);
		}
		if (currentCategory == 1 && selfieItems.size() > position) {
			return (PictureItem) selfieItems.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Whether the item at the download's position is still the one that it was requested for. A
	 * picture swiped away meanwhile, or one downloaded twice (after a category switch), leaves
	 * results that belong to no item.
	 */
	private static boolean isAtPosition(List items, ImageObject image) {
		// The position travels as a string and is parsed here. Example: a fetch for id "a" at
		// position 1 arrives after a swipe; index 1 now holds another id, so the result is
		// dropped.
		int position = Integer.valueOf(image.position);
		return position < items.size() && ((PictureItem) items.get(position)).id.equals(image.id);
	}

	/**
	 * Where the downloaded picture stands now in its category's list, or -1 when it is gone: a
	 * swipe moves the pictures up after their downloads were asked for.
	 */
	int positionOf(ImageObject image) {
		// Category "1" searches selfieItems and any other value searches belfieItems; the first
		// matching id wins.
		List items = Integer.parseInt(image.category) == 1 ? selfieItems : belfieItems;
		for (int i = 0; i < items.size(); i++) {
			if (((PictureItem) items.get(i)).id.equals(image.id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Results for a category that is not on screen are ignored, and so are results that no longer
	 * belong to the item at their position.
	 */
	void onSelfieDownloaded(ImageObject image) {
		// Only category 1 on screen is handled. The delayed branch writes to index 0 whatever
		// position the result carries. A picture fetched ahead at position 1 has become the head
		// by the time a swipe waits for it.
		if (currentCategory == 1) {
			if (delayedImage && currentImageId.equals(image.id)) {
				Logger.logDebug("MainActivity - onSelfieDownloaded() - setting delayed bitmap");
				((PictureItem) selfieItems.get(0)).bitmap = image.bitmap;
				delayedImage = false;
				setImage();
			} else if (isAtPosition(selfieItems, image)) {
				Logger.logInfo("MainActivity - onSelfieDownloaded() - setting bitmap");
				((PictureItem) selfieItems.get(Integer.valueOf(image.position))).bitmap = image.bitmap;
				// A position 0 result is the first picture of a fresh list: it is shown, and index
				// 1 is fetched ahead. A position 1 result is only stored for the next swipe.
				if (Integer.valueOf(image.position).intValue() == 0) {
					setImage();
					if (selfieItems.size() > 1) {
						PictureItem nextSelfie = (PictureItem) selfieItems.get(1);
						// downloadImage takes the category and position as strings, then the
						// item's id and url.
						server.downloadImage("" + 1, "" + 1, nextSelfie.id, nextSelfie.url);
					}
				}
			}
		}
	}

	void setSelfieData(List data) {
		Logger.logInfo("MainActivity - setSelfieData()");
		// A null or empty batch changes nothing, unless category 1 is on screen with no items, in
		// which case the empty-state view is shown.
		if (data != null && data.size() != 0) {
			if (imageSwitcher.getVisibility() == View.GONE) {
				showImageAction();
			}
			dataLoaded = true;
			// An empty list means a first batch, so the batch itself becomes the list. While
			// category 1 is shown, its head is downloaded, which leads to setImage.
			if (selfieItems.size() == 0) {
				Logger.logDebug("MainActivity - dataLoaded() - first time");
				selfieItems = data;
				if (currentCategory == 1) {
					if (selfieItems.size() > 1) {
						endOfList = false;
					}
					PictureItem firstSelfie = (PictureItem) selfieItems.get(0);
					server.downloadImage("" + 1, "" + 0, firstSelfie.id, firstSelfie.url);
				}
			} else {
				Logger.logDebug("MainActivity - dataLoaded() - next round");
				// Later batches are appended; the head is already on screen, so only index 1 is
				// fetched ahead.
				endOfList = false;
				for (int i = 0; i < data.size(); i++) {
					selfieItems.add(data.get(i));
				}
				if (currentCategory == 1) {
					PictureItem secondSelfie = (PictureItem) selfieItems.get(1);
					server.downloadImage("" + 1, "" + 1, secondSelfie.id, secondSelfie.url);
				}

			}
		} else if (currentCategory == 1 && selfieItems.size() == 0) {
			noImageAction();
		}
	}

	/**
	 * Removes the failed item and, while category 2 is shown, returns the item that moved into its
	 * place, otherwise null.
	 */
	PictureItem belfieErrorAt(int position) {
		Logger.logInfo("MainActivity - onBelfieDownloadError()");
		belfieItems.remove(position);
		if (currentCategory == 2 && belfieItems.size() > position) {
			return (PictureItem) belfieItems.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Category 2 twin of onSelfieDownloaded: it fills a waiting head, or the item still at the
	 * result's position. A position 0 result is shown and index 1 is then fetched.
	 */
	void onBelfieDownloaded(ImageObject image) {
		if (currentCategory == 2) {
			if (delayedImage && currentImageId.equals(image.id)) {
				Logger.logDebug("MainActivity - onBelfieDownloaded() - setting delayed bitmap");
				((PictureItem) belfieItems.get(0)).bitmap = image.bitmap;
				delayedImage = false;
				setImage();
			} else if (isAtPosition(belfieItems, image)) {
				Logger.logInfo("MainActivity - onBelfieDownloaded() - setting bitmap");
				((PictureItem) belfieItems.get(Integer.valueOf(image.position))).bitmap = image.bitmap;
				if (Integer.valueOf(image.position).intValue() == 0) {
					setImage();
					if (belfieItems.size() > 1) {
						PictureItem nextBelfie = (PictureItem) belfieItems.get(1);
						server.downloadImage("" + 2, "" + 1, nextBelfie.id, nextBelfie.url);
					}
				}
			}
		}
	}

	/**
	 * Category 2 twin of setSelfieData: a first batch becomes the list and its head is downloaded,
	 * a later batch is appended and index 1 is fetched, and an empty first batch shows the empty
	 * state.
	 */
	void setBelfieData(List data) {
		Logger.logInfo("MainActivity - setBelfieData()");
		if (data != null && data.size() != 0) {
			if (imageSwitcher.getVisibility() == View.GONE) {
				showImageAction();
			}
			dataLoaded = true;
			if (belfieItems.size() == 0) {
				Logger.logDebug("MainActivity - dataLoaded() - first time");
				belfieItems = data;
				if (currentCategory == 2) {
					if (belfieItems.size() > 1) {
						endOfList = false;
					}
					PictureItem firstBelfie = (PictureItem) belfieItems.get(0);
					server.downloadImage("" + 2, "" + 0, firstBelfie.id, firstBelfie.url);
				}
			} else {
				Logger.logDebug("MainActivity - dataLoaded() - next round");
				endOfList = false;
				for (int i = 0; i < data.size(); i++) {
					belfieItems.add(data.get(i));
				}
				if (currentCategory == 2) {
					PictureItem secondBelfie = (PictureItem) belfieItems.get(1);
					server.downloadImage("" + 2, "" + 1, secondBelfie.id, secondBelfie.url);
				}
			}
		} else if (currentCategory == 2 && belfieItems.size() == 0) {
			noImageAction();
		}
	}

	/**
	 * Example: [A, B, C] drops A, leaving B as the head. C is fetched at position 1, and with the
	 * category's load-more flag set, more images are requested, since only two remain. [A, B]
	 * becomes [B] and sets endOfList. [A] is reported and handed to noImageAction, which empties
	 * it.
	 */
	void loadNextImage(boolean rate) {
		Logger.logInfo("MainActivity - loadNextImage()");
		imageSwitcher.setInAnimation(inAnimation);
		imageSwitcher.setOutAnimation(outAnimation);
		progressBar.setVisibility(View.VISIBLE);
		List items = null;
		if (currentCategory == 1) {
			items = selfieList();
		} else if (currentCategory == 2) {
			items = belfieList();
		} else {
			Logger.logError("MainActivity - loadNextImage() - category = " + currentCategory);
			new ErrorReporter("MainActivity - loadNextImage() - category = " + currentCategory);
		}
		if (items != null && items.size() > 1) {
			items.remove(0);
			PictureItem item = (PictureItem) items.get(0);
			currentImageId = item.id;
			if (items.size() > 1) {
				PictureItem next = (PictureItem) items.get(1);
				if (next != null) {
					server.downloadImage(currentCategory + "", 1 + "", next.id, next.url);
					if (items.size() == 2 && preferences.getBoolean(((currentCategory == 1) ?
							"selfie_load_more" : "belfie_load_more"), false)) {
						server.loadImages(currentCategory, 2);
					}
				} else {
					Logger.logError("MainActivity - Server - loadNextImage() - nextEntry = null");
					new ErrorReporter
							("MainActivity - Server - loadNextImage() - nextEntry = null");
				}
			} else {
				endOfList = true;
			}
			// A head fetched ahead is shown at once; otherwise the spinner stays up and swipes are
			// off until the download callback finds delayedImage set.
			if (item.bitmap != null && !item.bitmap.isRecycled()) {
				setImage();
			} else {
				if (item.bitmap != null && item.bitmap.isRecycled()) {
					Logger.logError("MainActivity - loadNextImage() - entry.bitmap.isRecycled() =" +
							" true");
					new ErrorReporter("MainActivity - loadNextImage() - entry.bitmap.isRecycled" +
							"() = true");
				}
				Logger.logDebug("bitmap == null");
				layout.setOnTouchListener(null);
				delayedImage = true;
				progressBar.setVisibility(View.VISIBLE);
				progressBar.bringToFront();
			}
		} else {
			if (items == null) {
				Logger.logError("MainActivity - loadNextImage() - list = null");
				new ErrorReporter("MainActivity - loadNextImage() - list = null");
			} else {
				Logger.logError
						("MainActivity - loadNextImage() - list.size() <= 1");
				new ErrorReporter("MainActivity - loadNextImage() - " +
						"list.size() <= 1");
			}
			noImageAction();
		}
	}

	private PictureItem selfieAt(int position) {
		PictureItem item = null;
		if (selfieItems.size() > position) {
			item = (PictureItem) selfieItems.get(position);
		}
		return item;
	}

	private PictureItem belfieAt(int position) {
		PictureItem item = null;
		if (belfieItems.size() > position) {
			item = (PictureItem) belfieItems.get(position);
		}
		return item;
	}

	/**
	 * Returns to a fresh start. The lists are cleared before server.init and initImages, so
	 * incoming data takes the first-batch path of setSelfieData and setBelfieData. The first_run
	 * flag is committed as false before the dialog opens, so it appears only once.
	 */
	final void resetState() {
		adClicked = false;
		interstitialRequested = false;
		interstitialPending = false;
		endOfList = true;
		delayedImage = false;
		selectedIndex = 0;
		dataLoaded = false;
		rateCount = 0;
		selfieItems.clear();
		belfieItems.clear();
		server.init();
		progressBar.setVisibility(View.VISIBLE);
		server.initImages();
		initBannerAd();
		initInterstitialAd();
		if (preferences.getBoolean("first_run", true)) {
			preferences.edit().putBoolean("first_run", false).commit();
			showFirstRun();
		}
	}

	/**
	 * The device's ANDROID_ID is passed as the server's identifier, together with four listeners
	 * bound to this activity.
	 */
	private void initServer() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		server = new SelfieServer(this, id, new MainServerFinishListener(this), new
				MainServerListener(this), new MainImageDownloadListener(this), new
				MainImageErrorListener(this));
	}

	/**
	 * bannerLoading stays set while the request runs; the listener is attached before loadAd so it
	 * sees the result.
	 */
	private void initBannerAd() {
		bannerLoads = 0;
		bannerLoading = true;
		bannerAd.setAdListener(new MainBannerAdListener(this));
		bannerAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Each call makes a new InterstitialAd and starts its load; the old object is simply replaced.
	 */
	private void initInterstitialAd() {
		adRequestCount = 0;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new MainInterstitialAdListener(this));
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	private void showFirstRun() {
		startActivity(new Intent(this, FirstRunDialog.class));
	}

	private List selfieList() {
		return selfieItems;
	}

	private List belfieList() {
		return belfieItems;
	}

	/**
	 * A single leftover item (the last picture shown) is removed; any other size is only logged,
	 * for example 0 after an empty first batch. The swipe listener is removed, the spinner and
	 * switcher are hidden, and the upload prompt is shown.
	 */
	final void noImageAction() {
		Logger.logInfo("MainActivity - noImageAction()");
		List items = null;
		if (currentCategory == 1) {
			items = selfieList();
		} else if (currentCategory == 2) {
			items = belfieList();
		} else {
			Logger.logError("MainActivity - noImageAction() - category = " + currentCategory);
			new ErrorReporter("MainActivity - noImageAction() - category = " + currentCategory);
		}
		if (items != null) {
			if (items.size() == 1) {
				items.remove(0);
			} else {
				Logger.logError("MainActivity - noImageAction() - list.size() = " + items.size());
			}
		} else {
			Logger.logError("MainActivity - noImageAction() - list = null");
			new ErrorReporter("MainActivity - noImageAction() - list = null");
		}
		layout.setOnTouchListener(null);
		progressBar.setVisibility(View.GONE);
		imageSwitcher.setVisibility(View.GONE);
		findViewById(R.id.upload_image_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses noImageAction, but keeps swipes off; setImage turns them on once a bitmap is shown.
	 */
	final void showImageAction() {
		Logger.logInfo("MainActivity - showImageAction()");
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		layout.setOnTouchListener(null);
		imageSwitcher.setVisibility(View.VISIBLE);
		findViewById(R.id.upload_image_layout).setVisibility(View.GONE);
	}

	/**
	 * Rates the head of the current list, the picture on screen, with "1", then counts the rating
	 * for the interstitial.
	 */
	final void ratePositive() {
		Logger.logInfo("MainActivity - ratePositive()");
		List items = null;
		String yes = "1";
		if (currentCategory == 1) {
			items = selfieList();
		} else if (currentCategory == 2) {
			items = belfieList();
		} else {
			Logger.logError("MainActivity - ratePositive() - category = " + currentCategory);
			new ErrorReporter("MainActivity - ratePositive() - category = " + currentCategory);
		}
		PictureItem item = (PictureItem) items.get(0);
		server.ratePicture(currentCategory, item.id, yes);
		countRate();
	}

	/**
	 * Same as ratePositive, but with "-1".
	 */
	final void rateNegative() {
		Logger.logInfo("MainActivity - rateNegative()");
		List items = null;
		String no = "-1";
		if (currentCategory == 1) {
			items = selfieList();
		} else if (currentCategory == 2) {
			items = belfieList();
		} else {
			Logger.logError("MainActivity - rateNegative() - category = " + currentCategory);
			new ErrorReporter("MainActivity - rateNegative() - category = " + currentCategory);
		}
		PictureItem item = (PictureItem) items.get(0);
		server.ratePicture(currentCategory, item.id, no);
		countRate();
	}

	/**
	 * The spinner is hidden first in every case. A missing head leads to the empty state. A head
	 * with no bitmap or a recycled one is only reported, and swipes stay off. A valid bitmap is
	 * wrapped with this activity's resources and shown, and swipes are turned on.
	 */
	private void setImage() {
		progressBar.setVisibility(View.GONE);
		PictureItem image = null;
		if (currentCategory == 1) {
			image = selfieAt(0);
		} else if (currentCategory == 2) {
			image = belfieAt(0);
		} else {
			Logger.logError("MainActivity - setImage() - category = " + currentCategory);
			new ErrorReporter("MainActivity - setImage() - category = " + currentCategory);
		}
		if (image == null || image.bitmap == null || image.bitmap.isRecycled()) {
			if (image == null) {
				Logger.logError("MainActivity - setImage() - entry = null");
				noImageAction();
			} else if (image.bitmap == null) {
				Logger.logError("MainActivity - setImage() - entry.bitmap = null");
				new ErrorReporter
						("MainActivity - setImage() - entry.bitmap = null");
			} else {
				Logger.logError("MainActivity - setImage() - entry.bitmap.isRecycled()");
				new ErrorReporter("MainActivity - setImage() - entry.bitmap.isRecycled()");
			}
		} else {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), image.bitmap);
			imageSwitcher.setImageDrawable(drawable);
			layout.setOnTouchListener(swipeListener);
		}
	}

	public void hideBanner() {
		bannerAd.setVisibility(View.GONE);
	}

	public void showBanner() {
		bannerAd.setVisibility(View.VISIBLE);
	}

	/**
	 * This runs only for changes the activity handles itself. The old banner is destroyed and a new
	 * one built with its layout params, so it keeps its place in the layout. While adClicked is
	 * set, the old banner stays.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!adClicked) {
			// The params are read before removeView, so the new banner can be added in the same
			// place.
			RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams) bannerAd.getLayoutParams();
			layout.removeView(bannerAd);
			bannerAd.destroy();
			bannerAd = new AdView(this);
			// Size and unit id are set before initBannerAd calls loadAd.
			bannerAd.setAdSize(AdSize.SMART_BANNER);
			bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
			layout.addView(bannerAd, layoutParams);
			initBannerAd();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application is cast to Selfie to get its analytics tracker.
		setContentView(R.layout.activity_main);
		Tracker tracker = ((Selfie) getApplication()).getTracker();
		tracker.enableExceptionReporting(true);
		tracker.enableAutoActivityTracking(true);

		self = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(self);
		account = new UserAccount(preferences);
		if (account.keepLogged) {
			AutoLoginTask task = new AutoLoginTask(this);
			task.execute((Void) null);
		}
		ready = true;
		firstStart = true;
		// These ids match the values currentCategory takes.
		categoryIds = new int[] {1, 2};
		categoryNames = new String[] {getString(R.string.selfie), getString(R.string.belfie)};
		currentCategory = 1;
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		MainPicturesAdapter mSectionsPagerAdapter = new MainPicturesAdapter(this, self,
				categoryNames);
		actionBar.setListNavigationCallbacks(mSectionsPagerAdapter, new NavigationListener(this));
		// The lists must exist before resetState clears them and before any server callback fills
		// them.
		selfieItems = new ArrayList();
		belfieItems = new ArrayList();
		initServer();
		if (savedInstanceState != null) {
			// Restored before any banner setup, so a clicked banner is left alone after
			// recreation.
			adClicked = savedInstanceState.getBoolean("ad_clicked", false);
		}
		// Views are found before resetState runs below, since it uses progressBar and bannerAd.
		bannerAd = (AdView) findViewById(R.id.adView);
		swipeListener = new SwipeNavigationListener(this, this);
		layout = (RelativeLayout) findViewById(R.id.layout);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		imageSwitcher.setFactory(new ImageViewFactory(this));
		inAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		outAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		rateIndicator = (ImageView) findViewById(R.id.thumb_image);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		boolean noConnection = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Without an active network, any other connected or connecting network is enough to skip
		// the dialog and load.
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			NetworkInfo[] allNetworks = cm.getAllNetworkInfo();
			for (int i = 0; i < allNetworks.length; i++) {
				if (allNetworks[i].isConnectedOrConnecting()) {
					Logger.logError("NETWORK AVAILABLE!!!");
					noConnection = false;
					resetState();
					break;
				}
			}
		} else {
			noConnection = false;
			resetState();
		}
		// The dialog cannot be dismissed by back or outside taps. Its positive listener is
		// replaced after show(), so a retry tap runs NetworkCheckClickListener instead of the
		// builder's dismissing handler.
		if (noConnection) {
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle(R.string.no_network_connection)
					.setPositiveButton(R.string.retry, new DismissOnClickListener(this))
					.setNegativeButton(R.string.exit, new FinishOnClickListener(this));
			AlertDialog dialogNoConnection = builder.create();
			dialogNoConnection.setCancelable(false);
			dialogNoConnection.setCanceledOnTouchOutside(false);
			dialogNoConnection.show();
			dialogNoConnection.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new
					NetworkCheckClickListener(this, cm, dialogNoConnection));
		}
		((Button) findViewById(R.id.upload_picture)).setOnClickListener(new MainLoginClickListener
				(this));

		findViewById(R.id.action_screen_rotation).setOnClickListener(new OrientationToggleListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Logger.logDebug("onCreateOptionsMenu()");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag on destroy keeps the next launch's onStart from treating it as a
		// return from the background.
		preferences.edit().remove("app_minimalized").commit();
		if (!adClicked) {
			showInterstitial();
		}
		// Bitmaps of both lists are recycled and nulled; later readers check isRecycled and null
		// before use.
		for (int i = 0; i < selfieItems.size(); i++) {
			PictureItem item = (PictureItem) selfieItems.get(i);
			if (item.bitmap != null && !item.bitmap.isRecycled()) {
				item.bitmap.recycle();
				item.bitmap = null;
			}
		}
		for (int i = 0; i < belfieItems.size(); i++) {
			PictureItem item = (PictureItem) belfieItems.get(i);
			if (item.bitmap != null && !item.bitmap.isRecycled()) {
				item.bitmap.recycle();
				item.bitmap = null;
			}
		}
		account.logout(true);
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		Logger.logDebug("onOptionsItemSelected()");
		int itemId = item.getItemId();
		// Each branch that opens one of this app's own screens clears inForeground first. Sharing
		// leaves it set, so leaving through the chooser counts as minimizing.
		if (itemId == R.id.action_login) {
			inForeground = false;
			startActivity(new Intent(self, LoginActivity.class));
		} else if (itemId == R.id.action_logout) {
			Logger.logDebug("MainActivity - action_logout.. logged: " + account.loggedIn);
			account.logout(false);
			ActivityCompat.invalidateOptionsMenu(self);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				invalidateOptionsMenu();
			} else {
				supportInvalidateOptionsMenu();
			}
		} else if (itemId == R.id.action_upload) {
			inForeground = false;
			openUpload();
		} else if (itemId == R.id.action_user_pictures) {
			inForeground = false;
			// The empty-pictures screen opens when either list is null or both are empty. The
			// pictures screen's categories_selected carries the category value, 1 or 2.
			if (account.selfies != null && account.belfies != null) {
				if (account.selfies.size() == 0 && account.belfies.size() == 0) {
					Intent emptyPictures = new Intent(self, UserEmptyPicturesActivity.class);
					emptyPictures.putExtra("categories_ids", categoryIds);
					emptyPictures.putExtra("categories_names", categoryNames);
					startActivity(emptyPictures);
				} else {
					Intent userPictures = new Intent(self, UserPicturesActivity.class);
					userPictures.putExtra("categories_ids", categoryIds);
					userPictures.putExtra("categories_names", categoryNames);
					userPictures.putExtra("categories_selected", currentCategory);
					startActivity(userPictures);
				}
			} else {
				Intent emptyPictures = new Intent(self, UserEmptyPicturesActivity.class);
				emptyPictures.putExtra("categories_ids", categoryIds);
				emptyPictures.putExtra("categories_names", categoryNames);
				startActivity(emptyPictures);
			}
		} else if (itemId == R.id.action_account) {
			inForeground = false;
			startActivity(new Intent(self, AccountActivity.class));
		} else if (itemId == R.id.action_top_pictures) {
			// topSections is filled outside this class; until then only a toast appears.
			if (topSections == null) {
				Logger.logError("MainActivity - onOptionsItemSelected() | mTopPicturesSections" +
						" == null");
				Toast.makeText(self, R.string.data_not_ready, Toast.LENGTH_SHORT).show();
			} else {
				inForeground = false;
				Intent topPictures = new Intent(self, TopPicturesActivity.class);
				topPictures.putExtra("top_sections", topSections);
				topPictures.putExtra("categories_ids", categoryIds);
				topPictures.putExtra("categories_names", categoryNames);
				topPictures.putExtra("categories_selected", currentCategory);
				startActivity(topPictures);
			}
		} else if (itemId == R.id.action_about) {
			inForeground = false;
			startActivity(new Intent(self, AboutActivity.class));
		} else if (itemId == R.id.action_share) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Selfie");
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id=com.cylato.shareselfie");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The banner is paused with the activity unless adClicked is set; onResume mirrors this.
		if (bannerAd != null && !adClicked) {
			bannerAd.pause();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Logger.logDebug("onPrepareOptionsMenu()");
		MenuItem loginItem = menu.findItem(R.id.action_login);
		MenuItem aboutItem = menu.findItem(R.id.action_about);
		MenuItem shareItem = menu.findItem(R.id.action_share);
		MenuItem userAccount = menu.findItem(R.id.action_account);
		MenuItem upload = menu.findItem(R.id.action_upload);
		MenuItem userPictures = menu.findItem(R.id.action_user_pictures);
		MenuItem logoutItem = menu.findItem(R.id.action_logout);
		aboutItem.setVisible(true);
		shareItem.setVisible(true);
		// A null account counts as logged out.
		if (account != null && account.loggedIn) {
			loginItem.setVisible(false);
			userAccount.setVisible(true);
			upload.setVisible(true);
			userPictures.setVisible(true);
			logoutItem.setVisible(true);
		} else {
			userAccount.setVisible(false);
			upload.setVisible(false);
			userPictures.setVisible(false);
			logoutItem.setVisible(false);
			loginItem.setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		inForeground = true;
		if (bannerAd != null && !adClicked) {
			if (bannerAd.getVisibility() != View.VISIBLE) {
				showBanner();
			}
			bannerAd.resume();
		}
		// The account is rebuilt from the stored preferences on each resume, so the menu and
		// refresh reflect what they hold now.
		account = new UserAccount(preferences);
		ActivityCompat.invalidateOptionsMenu(self);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidateOptionsMenu();
		} else {
			supportInvalidateOptionsMenu();
		}
		if (preferences.getBoolean("refresh_user", false)) {
			account.refresh();
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		if (outState != null) {
			outState.putBoolean("ad_clicked", adClicked);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// app_minimalized, set by onStop, means the user came back from outside the app, so the
		// flag is removed and the whole screen is reset. A logged-in account is refreshed.
		if (!firstStart && preferences.getBoolean("app_minimalized", false)) {
			preferences.edit().remove("app_minimalized").commit();
			showImageAction();
			resetState();
			if (account.loggedIn) {
				account.refresh();
			}
		}
		firstStart = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// inForeground is still true only when the app was left without opening one of its own
		// screens.
		if (inForeground) {
			preferences.edit().putBoolean("app_minimalized", true).commit();
			adClicked = false;
		}
		// If the maintenance dialog is still up when the app is left, an analytics event is sent
		// with the stored message id, or -1 when none is stored.
		if (server.maintenanceDialog != null && server.maintenanceDialog.isShowing()) {
			int serverMessageId = preferences.getInt("server_message_id", -1);
			Tracker tracker = ((Selfie) self.getApplication()).getTracker();
			tracker.send(new HitBuilders.EventBuilder().setCategory("ServerMessage")
					.setAction("ProbablyGameClicked").setLabel("" + serverMessageId).build());
		}
	}
}
