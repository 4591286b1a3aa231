/*
 * Drives the main screen's rating indicator from swipes and rates the current picture on release.
 * The indicator appears when a press starts, shows the positive or negative icon with opacity
 * rising as the finger travels, and hides when the finger lifts. A completed swipe then rates the
 * picture and loads the next one, or shows the no-image state once the list has ended.
 */
package com.cylato.shareselfie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * <p>SwipeNavigationListener is a SwipeGestureListener with basic show/hide feedback functionality.
 */
class SwipeNavigationListener extends SwipeGestureListener {
    //==============================================================================================
    final MainActivity activity;

    SwipeNavigationListener(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSwipeStart() {
        activity.rateIndicator.setVisibility(View.VISIBLE);
        // bringToFront draws the indicator above its sibling views.
        activity.rateIndicator.bringToFront();
    }
    /**
     * The float setAlpha call is limited to Honeycomb and later by the version check below, so the
     * lint warning for it is silenced.
     */
    @SuppressLint("NewApi")
    @Override
    public void onSwipeProgress(int direction, float progress) {
        // The icon is swapped only when the direction changes; onSwipeEnd resets swipeDirection to
        // 0, so the first progress report of a new gesture always sets it.
        if(activity.swipeDirection != direction && direction == -1) {
            activity.rateIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_rate_negative));
        } else if (activity.swipeDirection != direction) {
            activity.rateIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_rate_positive));
        }
        activity.swipeDirection = direction;

        // Progress is capped at 1. The int overload takes the progress scaled to 0..255, so 0.5
        // gives 128 and 1.7 gives 255.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.rateIndicator.setAlpha(progress < 1 ? progress : 1);
        } else {
            activity.rateIndicator.setAlpha(progress < 1 ? (int) Math.round(progress * 255) : 255);
        }

    }
    @Override
    public void onSwipeEnd() {
        activity.rateIndicator.setVisibility(View.INVISIBLE);
        activity.swipeDirection = 0;
    }
    @Override
    public void onSwipeLeft() {
        // Called when the finger ends over 100 pixels right of where it started, the same drag
        // that shows the negative icon, so the rating matches the icon the user saw.
        activity.rateNegative();
        if(!activity.endOfList) activity.loadNextImage(false);
        else            activity.noImageAction();
    }
    @Override
    public void onSwipeRight() {
        activity.ratePositive();
        // The positive counterpart, for a drag ending over 100 pixels to the left of its start.
        if(!activity.endOfList) activity.loadNextImage(true);
        else            activity.noImageAction();
    }
    //==============================================================================================
}
