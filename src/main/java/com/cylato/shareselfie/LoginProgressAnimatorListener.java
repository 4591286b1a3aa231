/*
 * Once an animation ends, sets LoginActivity's formView to GONE if this listener was built with
 * hide true, and to VISIBLE otherwise; the flag is fixed for each listener instance.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginProgressAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity loginActivity;
    final boolean hide;

    LoginProgressAnimatorListener(LoginActivity _l, boolean _h) {
        loginActivity = _l;
        hide = _h;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        loginActivity.formView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
