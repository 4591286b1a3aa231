package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class TopPicturesTest extends AppTestBase {

    private static TopPicturesActivity open(MainActivity main) {
        waitFor(() -> main.topSections != null);
        shadowOf(main).clickMenuItem(R.id.action_top_pictures);
        TopPicturesActivity top = next(main);
        waitFor(() -> !top.loading || top.noImageShown);
        return top;
    }

    /** Waits for the current page's picture and returns its rank as shown. */
    private static String shownRank(TopPicturesActivity top) {
        waitFor(() -> {
            View page = (View) top.pagerViews.get(top.currentPosition);
            return page != null && ((ImageView) page.findViewById(R.id.top_picture)).getDrawable() != null;
        });
        return ((TextView) ((View) top.pagerViews.get(top.currentPosition)).findViewById(R.id.picture_top_position)).getText().toString();
    }

    @Test
    public void aSectionShowsItsPicturesInRatingOrder() {
        // Picture 1 has as many likes as picture 2; the like sent from the main screen puts it first
        PhotoServer.get().picture("1").positiveRating = 7;
        MainActivity main = startMain().get();
        swipe(main, 400, 200);
        waitFor(() -> PhotoServer.get().picture("1").votes.containsKey(DEVICE_ID));

        TopPicturesActivity top = open(main);
        assertEquals("Selfies | Today", top.getSupportActionBar().getTitle().toString());
        assertEquals(3, top.pictureCache.size());
        assertEquals("1", top.pictureCache.valueAt(0).id);
        assertEquals("2", top.pictureCache.valueAt(1).id);
        assertEquals("7", top.pictureCache.valueAt(2).id);
        assertEquals("1", shownRank(top));
        assertNull(shadowOf(top.viewPager).getOnTouchListener());
        View first = (View) top.pagerViews.get(0);
        assertEquals(View.GONE, first.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_forward).getVisibility());

        page(top.viewPager, 2);
        assertEquals("3", shownRank(top));
        assertEquals(View.GONE, ((View) top.pagerViews.get(2)).findViewById(R.id.iv_forward).getVisibility());
    }

    @Test
    public void emptySectionsAreSkippedAtFirstAndShownWhenPicked() {
        MainActivity main = startMain().get();
        main.getSupportActionBar().setSelectedNavigationItem(1);
        shownPicture(main);

        // Category 2 has nothing from today or this week: the drawer moves on to all time
        TopPicturesActivity top = open(main);
        waitFor(() -> top.pictureCache.size() == 3);
        assertEquals("Belfies | All time", top.getSupportActionBar().getTitle().toString());

        ListView drawer = (ListView) top.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 5, 5);
        assertTrue(shadowOf(top.viewPager).getOnTouchListener() instanceof TopPicturesTouchBlocker);
        waitFor(() -> top.noImageShown);
        assertFalse(top.autoAdvance);
        assertEquals(0, top.pictureCache.size());
        assertEquals(View.VISIBLE, ((View) top.pagerViews.get(0)).findViewById(R.id.no_image).getVisibility());

        // Headers can't be picked
        drawer.performItemClick(null, 4, 4);
        assertEquals("Belfies | Today", top.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void beforeTheSectionsCameTheMenuSaysSo() {
        setConnected(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_top_pictures);
        assertEquals(main.getString(R.string.data_not_ready), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
