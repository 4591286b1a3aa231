/*
 * Sets the account form's visibility when its fade animation ends, with the opposite effect to the
 * progress view's listener.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AccountFadeOutListener extends AnimatorListenerAdapter {
    final AccountActivity activity;
    /**
     * True removes the form from the layout at the end, and false leaves it visible.
     */
    final boolean hide;

    AccountFadeOutListener(AccountActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // On animation end, the form is gone while an update runs.
        activity.updateForm.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
