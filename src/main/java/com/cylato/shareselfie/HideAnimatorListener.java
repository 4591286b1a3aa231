/*
 * Applies the registration form's final visibility once an animation ends: gone when built with
 * hidden true, visible otherwise.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    //==============================================================================================
    final RegistrationActivity activity;
    final boolean     hidden;

    HideAnimatorListener(RegistrationActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden   = hidden;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Waiting for the end keeps the form laid out while the animation plays; a cancelled
        // animator still calls onAnimationEnd, so the final state is set either way.
        activity.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
    //==============================================================================================
}
