/*
 * Click handler that sends every click on its view to LoginActivity.attemptLogin, whichever view
 * was clicked.
 */
package com.cylato.shareselfie;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginClickListener(LoginActivity _l) {
        loginActivity = _l;
    }

    @Override
    public void onClick(View view) {
        loginActivity.attemptLogin();
    }
}
