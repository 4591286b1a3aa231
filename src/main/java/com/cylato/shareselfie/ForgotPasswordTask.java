/*
 * Sends the dialog's email, name and surname to a fixed account_forgot_password.php URL through
 * ForgotPasswordActivityDialog.sendData on a background thread, then acts on the result on the UI
 * thread. On success it shows a check-your-email toast and closes the dialog. On failure it hides
 * the progress, clears the dialog's task field and marks input fields with errors, using the
 * email_not_exists preference flag to choose which fields. An IOException counts as a failure.
 */
package com.cylato.shareselfie;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

public class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean> {

    final ForgotPasswordActivityDialog dialog;

    public ForgotPasswordTask(ForgotPasswordActivityDialog _d) {
        dialog = _d;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Starts as true, but is replaced by sendData's return value, or set to false if an
        // IOException is thrown.
        Boolean result = true;

        try {
            result = ForgotPasswordActivityDialog.sendData(dialog, new String[]{
                    "https://www.photoservice.example/apps/selfie/json/account_forgot_password.php",
                    dialog.email,
                    dialog.name,
                    dialog.surname});
        }
        catch(IOException e) {
            Logger.logError("AccountRegistrationTask | IOException - " + ((e != null) ? e.getMessage() : ""));
            new ErrorReporter("ForgotPasswordActivityDialog - ForgotPasswordTask() | params = " + ((params != null) ? Arrays.toString(params) : "") + "   |   IOException - " + ((e != null) ? e.getMessage() : ""));

            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void showResult(Boolean success) {
        if (success) {
            Toast.makeText(dialog.getApplicationContext(), dialog.getString(R.string.check_email_account), Toast.LENGTH_LONG).show();

            dialog.finish();
        } else {
            ForgotPasswordActivityDialog.showProgress(dialog, false);

            dialog.task = null;

            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(dialog.getApplicationContext());
            // The flag is read once and then removed, so a later failure that sets no new flag
            // goes to the name and surname branch.
            if(p.getBoolean("email_not_exists", false)) {
                // commit writes the removal synchronously on the UI thread before the error is
                // shown.
                p.edit().remove("email_not_exists").commit();

                dialog.emailInput.setError(dialog.getString(R.string.email_not_registered));
                dialog.emailInput.requestFocus();
            }
            else {
                dialog.nameInput.setError(dialog.getString(R.string.error_incorrect_data));
                dialog.surnameInput.setError(dialog.getString(R.string.error_incorrect_data));
                dialog.nameInput.requestFocus();
            }

            ((Button) dialog.findViewById(R.id.confirm)).setError(dialog.getString(R.string.error_incorrect_data));
        }
    }

}
