/*
 * Tests the main screen's rating flow against the server's fixed pictures. Swipes rate a picture
 * and move to the next, and the action bar switches between the two categories. More pictures are
 * requested when two remain, failed downloads are reported, and every twentieth rating opens an
 * interstitial. Votes are read back from the server by the device id set in AppTestBase.
 */
package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import photoserver.PhotoServer;

public class MainScreenTest extends AppTestBase {

    /**
     * Null until this device has voted on the picture.
     */
    private static Integer vote(String pictureId) {
        return PhotoServer.get().picture(pictureId).votes.get(DEVICE_ID);
    }

    @Test
    public void ratesBySwipingSwitchesCategoriesAndReachesTheEnd() {
        MainActivity main = startMain().get();
        assertEquals("1", shownPicture(main));

        // A finger moving left rates the picture 1, moving right rates it -1; the next one shows
        swipe(main, 400, 200);
        assertEquals("2", shownPicture(main));
        swipe(main, 200, 400);
        assertEquals("3", shownPicture(main));
        // Votes are sent in the background, so the test waits for the later vote before checking
        // both.
        waitFor(() -> vote("2") != null);
        assertEquals(Integer.valueOf(1), vote("1"));
        assertEquals(Integer.valueOf(-1), vote("2"));

        main.getSupportActionBar().setSelectedNavigationItem(1);
        assertEquals(2, main.currentCategory);
        // Each category keeps its place: back in category 1, picture 3 is still shown.
        assertEquals("8", shownPicture(main));
        main.getSupportActionBar().setSelectedNavigationItem(0);
        assertEquals("3", shownPicture(main));

        // 3, 4 and 5 were loaded at the start; two left asks for more (6 and 7)
        for (String next : new String[] {"4", "5", "6", "7"}) {
            swipe(main, 400, 200);
            assertEquals(next, shownPicture(main));
        }
        swipe(main, 400, 200);
        waitFor(() -> vote("7") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.upload_image_layout).getVisibility());
        // After the last picture is rated, the list is empty and the upload prompt replaces the
        // image switcher.
        assertEquals(View.GONE, main.imageSwitcher.getVisibility());
        assertTrue(main.selfieItems.isEmpty());
    }

    @Test
    public void loadsMoreOnlyWithTwoLeftAndWhenTheServerHasMore() {
        MainActivity main = startMain().get();
        swipe(main, 400, 200);
        assertEquals("2", shownPicture(main));
        swipe(main, 400, 200);
        assertEquals("3", shownPicture(main));
        assertEquals(3, main.selfieItems.size());

        // The server's load_more is off from here on: the list ends with picture 5, though 6 and 7 exist
        main.preferences.edit().putBoolean("selfie_load_more", false).commit();
        swipe(main, 400, 200);
        assertEquals("4", shownPicture(main));
        swipe(main, 400, 200);
        assertEquals("5", shownPicture(main));
        swipe(main, 400, 200);
        waitFor(() -> vote("5") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.upload_image_layout).getVisibility());
        // Picture 6 was never shown, so it has no vote.
        assertEquals(null, vote("6"));
    }

    @Test
    public void aSwipeCountsOnlyBeyondOneHundredPixels() {
        MainActivity main = startMain().get();
        View layout = main.findViewById(R.id.layout);
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        // A 50-pixel leftward move already shows the rate indicator and sets swipeDirection to 1.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 350, 300, 0));
        assertEquals(View.VISIBLE, main.rateIndicator.getVisibility());
        assertEquals(1, main.swipeDirection);
        // Releasing at 300 is exactly 100 pixels from the start and not beyond it, so the
        // indicator hides and picture 1 stays.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals(View.INVISIBLE, main.rateIndicator.getVisibility());
        assertEquals("1", shownPicture(main));

        // Ending at 299 is 101 pixels away, which is enough to rate picture 1 and move on.
        swipe(main, 400, 299);
        assertEquals("2", shownPicture(main));
    }

    @Test
    public void aPictureThatFailsToDownloadIsDroppedOrItsCategoryReloaded() {
        PhotoServer.get().picture("2").image = null;
        // Category 2's only unrated picture fails too
        PhotoServer.get().picture("8").image = null;
        // Votes already recorded from this device for 9 and 10 keep them out of this device's
        // category 2 list.
        PhotoServer.get().picture("9").votes.put(DEVICE_ID, 1);
        PhotoServer.get().picture("10").votes.put(DEVICE_ID, 1);
        MainActivity main = startMain().get();
        swipe(main, 400, 200);
        assertEquals("3", shownPicture(main));
        // Picture 2 is skipped, and its failure reaches the server as an error report.
        waitFor(() -> PhotoServer.get().errorReports.stream().anyMatch(r -> r.startsWith("Image download error")));

        // its list is asked for again, past the failed picture, and comes back empty
        main.getSupportActionBar().setSelectedNavigationItem(1);
        waitFor(() -> main.findViewById(R.id.upload_image_layout).getVisibility() == View.VISIBLE);
        // imageFailed is still set after the failed download in category 2.
        assertTrue(main.imageFailed);
        assertTrue(main.belfieItems.isEmpty());
    }

    @Test
    public void everyTwentiethRatingShowsTheInterstitial() {
        // Adds pictures 11 to 50 to category 1, reusing picture 1's image, so 45 ratings never run
        // out.
        for (int id = 11; id <= 50; id++) {
            PhotoServer.Picture picture = new PhotoServer.Picture();
            picture.id = String.valueOf(id);
            picture.title = "Picture " + id;
            picture.category = 1;
            picture.image = PhotoServer.get().picture("1").image;
            PhotoServer.get().pictures.add(picture);
        }
        MainActivity main = startMain().get();
        List<Integer> opened = new ArrayList<>();
        // interstitialOpened is read right after each swipe, so the list records the ratings on
        // which it was true.
        for (int rating = 1; rating <= 45; rating++) {
            swipe(main, 400, 200);
            if (main.interstitialOpened) opened.add(rating);
            // Waits for the next picture before swiping again, so each swipe rates exactly one
            // picture.
            shownPicture(main);
        }
        // Only ratings 20 and 40 out of 45 open it, so the flag is true only right after those
        // swipes.
        assertEquals(List.of(20, 40), opened);
    }
}
