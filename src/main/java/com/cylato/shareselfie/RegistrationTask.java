/*
 * Sends the registration form to the server off the main thread and handles the reply back on it.
 * doInBackground reads the field values from the activity, sends them with the endpoint and
 * returns the raw reply or null. onPostExecute parses it as JSON and either hands the credentials
 * back to the caller and finishes, or flags the field at fault, or shows a generic failure toast.
 * Both the normal and the cancelled ending clear the activity's task reference and hide its
 * progress view.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationTask extends AsyncTask<Void, Void, String> {
    //==============================================================================================
    final RegistrationActivity activity;

    public RegistrationTask(RegistrationActivity activity) {
        this.activity = activity;
    }
    @Override
    protected String doInBackground(Void... params) {
        // Try to register the account via JSON
        String data = null;
        try {
            // The array holds the endpoint followed by email, username, name, surname, encoded
            // password, birthdate, gender and language, in that order.
            data = activity.sendRequest(new String[]{"https://apps.example/apps/selfie/json/account_registration.php", activity.email, activity.username, activity.name, activity.surname, activity.encodePassword(activity.password), activity.birthdate.toString(), String.valueOf(activity.gender), activity.language});
        } catch (IOException e) {
            Logger.logError("AccountRegistrationTask | IOException - " + (e != null ? e.getMessage() : ""));
            new ErrorReporter("RegistrationActivity - AccountRegistrationTask() | params = " + (params != null ? Arrays.toString(params) : "") + "   |   IOException - " + (e != null ? e.getMessage() : ""));
        }

        // Null when the request threw, which onPostExecute turns into the generic failure toast.
        return data;
    }
    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute after a cancel, so the same cleanup is repeated here.
        activity.task = null;
        activity.showProgress(false);
    }
    @Override
    protected void onPostExecute(final String data) {
        activity.task = null;
        activity.showProgress(false);

        // Interpret the result
        if (data != null) {
            try {
                // A reply that is not JSON or lacks "result" throws here and ends in the catch
                // below, which logs and reports it without showing the user anything.
                JSONObject jsonObj = new JSONObject(data);
                String jsonResult = jsonObj.getString("result");
                if(jsonResult.equals("ok")) {
                    Toast.makeText(RegistrationActivity.instance, activity.getString(R.string.registration_successful), Toast.LENGTH_LONG).show();

                    // Return the credentials to the calling activity
                    Intent returnIntent = new Intent();
                    // The caller gets the email and the plain password under these keys, with
                    // RESULT_OK, before this activity finishes.
                    returnIntent.putExtra("reg_email", activity.email);
                    returnIntent.putExtra("reg_pass" , activity.password);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                } else {
                    boolean   emailExists = false;
                    boolean usernameExists = false;
                    String jsonError;
                    // The error key is optional: when missing, jsonError stays null and the
                    // generic toast is shown. For example
                    // {"result":"fail","error":"usernameExists"} flags the username field, while
                    // {"result":"fail"} gives the toast.
                    try {
                        jsonError = jsonObj.getString("error");
                    } catch (JSONException ex) {
                        jsonError = null;
                    }
                    if(jsonError != null && jsonError.equals("emailExists")) {
                        emailExists = true;
                    } else if(jsonError != null && jsonError.equals("usernameExists")) {
                        usernameExists = true;
                    }

                    // Show error messages or Toast messages
                    if(emailExists) {
                        // setError shows the message on the field and requestFocus moves the
                        // cursor there so the user can correct it.
                        activity.  emailInput.setError(activity.getString(R.string.error_email_exists));
                        activity.  emailInput.requestFocus();
                    } else if (usernameExists) {
                        activity.usernameInput.setError(activity.getString(R.string.error_username_exists));
                        activity.usernameInput.requestFocus();
                    } else {
                        Toast.makeText(RegistrationActivity.instance, activity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
                    }
                }

            } catch (JSONException e) {
                Logger.logError("dataRegistration() | JSONException - " + (e != null ? e.getMessage() : ""));
                new ErrorReporter("RegistrationActivity - onPostExecute() | data - " + (data != null ? data : "") + "   |   JSONException - " + (e != null ? e.getMessage() : ""));
            }
        } else {
            Toast.makeText(RegistrationActivity.instance, activity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
        }
    }
    //==============================================================================================
}
