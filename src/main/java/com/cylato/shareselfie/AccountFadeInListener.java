package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the account screen's progress view visibility once its fade animation ends, so a faded view
 * also leaves the layout.
 */
class AccountFadeInListener extends AnimatorListenerAdapter {
    final AccountActivity activity;
    /**
     * Fixed when the listener is made: true keeps the view, and false sets it GONE at the end.
     */
    final boolean show;

    AccountFadeInListener(AccountActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // On animation end, the progress view stays only while an update runs.
        activity.updateStatus.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
