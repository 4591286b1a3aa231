package com.cylato.shareselfie;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /*
         * Use the current date as the default date in the picker
         */
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and DatePickerDialog takes the same convention, so it is
        // passed through unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        /*
         * Create a new instance of DatePickerDialog and return it
         */
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The picker's month is zero-based like Calendar's. The time of day stays at the current
        // time, but the format drops it.
        cal.set(year, month, day);
        // Locale.US keeps the digits ASCII. Year 1990, month 2 and day 5 give "1990-03-05".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = df.format(cal.getTime());

        // Writes through the static instance of the activity that shows the picker. Clearing focus
        // lets the field's focus listener open the picker again.
        if (getActivity() instanceof AccountActivity) {
            AccountActivity.instance.birthdate = date;
            AccountActivity.instance.birthdateField.setText(date);
            AccountActivity.instance.birthdateField.clearFocus();
            return;
        }
        RegistrationActivity.instance.birthdate = date;
        RegistrationActivity.instance.birthdateInput.setText(date);
        RegistrationActivity.instance.birthdateInput.clearFocus();
    }
}
