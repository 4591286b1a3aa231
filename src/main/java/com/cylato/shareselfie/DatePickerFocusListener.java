/*
 * Opens the date picker dialog, through the activity's support fragment manager, whenever the
 * watched field gains focus.
 */
package com.cylato.shareselfie;

import android.support.v4.app.DialogFragment;
import android.view.View;

class DatePickerFocusListener implements View.OnFocusChangeListener {
    //==============================================================================================
    final RegistrationActivity activity;

    DatePickerFocusListener(RegistrationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        /*
         * Show the date picker dialog fragment
         */
        if (hasFocus) {
            // A new fragment is made for each focus gain, tagged "datePicker"; losing focus does
            // nothing.
            DialogFragment dialogFragment = new DatePickerFragment();
            dialogFragment.show(activity.getSupportFragmentManager(), "datePicker");
        }
    }
    //==============================================================================================
}
