/*
 * Editor action handler that starts a login attempt when the action id is R.id.login or IME_NULL
 * and reports the event as handled; any other action returns false and gets default handling.
 */
package com.cylato.shareselfie;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity loginActivity;

    LoginEditorActionListener(LoginActivity _l) {
        loginActivity = _l;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            loginActivity.attemptLogin();
            return true;
        }
        return false;
    }
}
