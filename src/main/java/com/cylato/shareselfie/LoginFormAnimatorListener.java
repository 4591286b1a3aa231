/*
 * Once an animation ends, sets LoginActivity's statusView to VISIBLE if this listener was built
 * with show true, and to GONE otherwise, so the change happens only after the animation.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity loginActivity;
    final boolean show;

    LoginFormAnimatorListener(LoginActivity _l, boolean _s) {
        loginActivity = _l;
        show = _s;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        loginActivity.statusView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
