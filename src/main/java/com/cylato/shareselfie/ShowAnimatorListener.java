/*
 * Applies the registration status view's final visibility once an animation ends: visible when
 * built with visible true, gone otherwise.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter {
    //==============================================================================================
    final RegistrationActivity activity;
    final boolean     visible;

    ShowAnimatorListener(RegistrationActivity activity, boolean visible) {
        this.activity = activity;
        this.visible  = visible;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag has the opposite sense to HideAnimatorListener's, where true means gone.
        activity.statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //==============================================================================================
}
