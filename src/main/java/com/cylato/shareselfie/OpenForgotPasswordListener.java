/*
 * Click handler that starts ForgotPasswordActivityDialog from LoginActivity with a plain intent;
 * it passes no extras and asks for no result.
 */
package com.cylato.shareselfie;

import android.content.Intent;
import android.view.View;

class OpenForgotPasswordListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    OpenForgotPasswordListener(LoginActivity _l) {
        loginActivity = _l;
    }

    @Override
    public void onClick(View view) {
        Intent forgotPassword = new Intent(loginActivity.self, ForgotPasswordActivityDialog.class);
        loginActivity.startActivity(forgotPassword);
    }
}
