/*
 * Turns raw touch events on a view into horizontal swipe callbacks for subclasses to override. A
 * press records the start x and fires onSwipeStart; moves report a direction and progress relative
 * to that start. A release fires onSwipeEnd, then a swipe callback when it travelled more than 100
 * pixels, or else one last progress report.
 */
package com.cylato.shareselfie;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>SwipeGestureListener can be assigned as a view's onTouch listener. The empty
 * methods below can then be overridden with the desired functionality.
 */
public class SwipeGestureListener implements View.OnTouchListener {
    //==============================================================================================
    private float startX, endX;

    public SwipeGestureListener(Context context) {}
    public void  onSwipeStart    ()                         {}
    public void  onSwipeProgress (int direction, float progress) {}
    public void  onSwipeEnd      ()                         {}
    public void  onSwipeLeft     ()                         {}
    public void  onSwipeRight    ()                         {}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean processed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.onSwipeStart();
                startX = event.getX();
                // Returning true for the press claims the gesture, so the view keeps delivering
                // its move and release events here.
                processed = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.onSwipeEnd();
                endX = event.getX();

                final float SWIPE_START_TOLERANCE = 100;
                float direction = startX - endX;
                // Travel from press to release: start 300 and end 450 give -150, which calls
                // onSwipeLeft; start 300 and end 150 give 150, which calls onSwipeRight. Exactly
                // 100 does not count.
                if (Math.abs(direction) > SWIPE_START_TOLERANCE) {
                    if (direction < 0) {
                        this.onSwipeLeft();
                    } else {
                        this.onSwipeRight();
                    }
                    processed = true;
                    break;
                }
                // A release below the tolerance is handled like a move
            }
            case MotionEvent.ACTION_MOVE: {
                // Send the intermediary progress of the swipe
                final float SWIPE_END_TOLERANCE = 100;
                float currentX  = event.getX();
                float direction = startX - currentX;
                // Direction is 1 when the finger is left of the start and -1 otherwise, including
                // no travel; progress is the distance over 100 and can pass 1, so start 300 and
                // current 250 give (1, 0.5). On a short release this runs after onSwipeEnd.
                this.onSwipeProgress(direction > 0 ? 1 : -1, Math.abs(direction) / SWIPE_END_TOLERANCE);
                processed = true;
                break;
            }
        }
        // Other actions, such as a cancel, leave processed false.
        return (processed);
    }
    //==============================================================================================
}
