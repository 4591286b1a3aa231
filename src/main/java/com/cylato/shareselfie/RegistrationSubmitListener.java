/*
 * Click handler that starts a registration attempt on the activity; the clicked view is ignored,
 * so any view it is set on triggers the same attempt.
 */
package com.cylato.shareselfie;

import android.view.View;

class RegistrationSubmitListener implements View.OnClickListener {
    //==============================================================================================
    final RegistrationActivity activity;

    RegistrationSubmitListener(RegistrationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.attemptRegister();
    }
    //==============================================================================================
}
