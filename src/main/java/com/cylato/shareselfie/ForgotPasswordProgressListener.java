/*
 * Once an animation ends, sets the forgot-password dialog's formView to GONE if this listener was
 * built with hide true, and to VISIBLE otherwise.
 */
package com.cylato.shareselfie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ForgotPasswordProgressListener extends AnimatorListenerAdapter {
    final ForgotPasswordActivityDialog dialog;
    final boolean hide;

    ForgotPasswordProgressListener(ForgotPasswordActivityDialog _d, boolean _h) {
        dialog = _d;
        hide = _h;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.formView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
