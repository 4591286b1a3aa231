/*
 * Click handler that launches RegistrationActivity for a result with request code 10000, so the
 * outcome comes back through LoginActivity's onActivityResult.
 */
package com.cylato.shareselfie;

import android.content.Intent;
import android.view.View;

class OpenRegistrationListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    OpenRegistrationListener(LoginActivity _l) {
        loginActivity = _l;
    }

    @Override
    public void onClick(View view) {
        Intent registration = new Intent(loginActivity.self, RegistrationActivity.class);
        loginActivity.startActivityForResult(registration, 10000);
    }
}
