/*
 * Opens a date picker dialog each time the account screen's date field gains focus; losing focus
 * does nothing.
 */
package com.cylato.shareselfie;

import android.view.View;

class AccountDateFocusListener implements View.OnFocusChangeListener {
    final AccountActivity activity;

    AccountDateFocusListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The picker writes the date into AccountActivity, which shows it
        if (hasFocus) {
            // The picker is shown through the activity's support fragment manager under the tag
            // datePicker.
            new DatePickerFragment().show(activity.getSupportFragmentManager(), "datePicker");
        }
    }
}
