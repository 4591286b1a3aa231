/*
 * Forwards a click on the account screen to AccountActivity.attemptUpdate and keeps no state of
 * its own.
 */
package com.cylato.shareselfie;

import android.view.View;

class AccountActionClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountActionClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptUpdate();
    }
}
