/*
 * Runs a login through UserAccount on a background thread and turns its integer result into UI
 * changes on the main thread. The password is hashed with LoginActivity.makeHash before it is
 * passed, together with the state of the keep-logged checkbox. Both completion and cancellation
 * clear the activity's task field and hide the progress. Results 1 to 4 lead to finishing the
 * activity, one of two toasts, or an email error; any other result marks the password field.
 */
package com.cylato.shareselfie;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class LoginTask extends AsyncTask<Void, Void, Integer> {
    final LoginActivity loginActivity;

    public LoginTask(LoginActivity _l) {
        loginActivity = _l;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        UserAccount account = new UserAccount(PreferenceManager.getDefaultSharedPreferences(loginActivity.getApplicationContext()));

        // The password goes to login as a hash built by makeHash, never as typed.
        return account.login(loginActivity.email, LoginActivity.makeHash(loginActivity, loginActivity.password), loginActivity.keepLoggedCheckBox.isChecked(), "0");
    }

    @Override
    protected void onCancelled() {
        loginActivity.task = null;
        LoginActivity.showProgress(loginActivity, false);
    }

    @Override
    protected void onPostExecute(final Integer result) {
        onLoginResult(result);
    }

    protected void onLoginResult(Integer result) {
        loginActivity.task = null;
        LoginActivity.showProgress(loginActivity, false);

        // Example: a result of 3 shows the not-activated toast and leaves the activity open, while
        // 0 or 5 fall through to the password error.
        if(result == 1)
            loginActivity.finish();
        else if(result == 2)
            Toast.makeText(loginActivity.self, loginActivity.getString(R.string.error_login_blocked), Toast.LENGTH_LONG).show();
        else if(result == 3)
            Toast.makeText(loginActivity.self, loginActivity.getString(R.string.error_account_not_activated), Toast.LENGTH_LONG).show();
        else if(result == 4) {
            loginActivity.emailInput.setError(loginActivity.getString(R.string.email_not_registered));
            loginActivity.emailInput.requestFocus();
        }
        else {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(loginActivity.getApplicationContext());
            // The user_login_xml_error flag is used once: it is removed before its toast so it
            // shows only for this failure, and the password error is set in either case.
            if(p.getBoolean("user_login_xml_error", false)) {
                PreferenceManager.getDefaultSharedPreferences(loginActivity.getApplicationContext()).edit().remove("user_login_xml_error").commit();
                Toast.makeText(loginActivity.self, loginActivity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            }

            loginActivity.passwordInput.setError(loginActivity.getString(R.string.error_incorrect_email_or_password));
            loginActivity.passwordInput.requestFocus();
        }
    }
}
