package com.cylato.shareselfie;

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
            // A new picker opens every time the field gains focus. DatePickerFragment clears focus
            // after a date is set, so focusing the field again reopens it.
            android.support.v4.app.ae dialogFragment = new DatePickerFragment();
            dialogFragment.a(activity.f(), "datePicker");
        }
    }
    //==============================================================================================
}
