/*
 * Validates three fields, then runs ForgotPasswordTask with this activity. The static sendData
 * posts the values and gives a yes or no answer. The task field acts as a busy flag, and onClick
 * returns at once while it is set. An unknown email is reported only through the shared preference
 * email_not_exists, so a false return alone does not tell which failure happened.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a new password to the account's email, checked against the name and
 * surname.
 */
public class ForgotPasswordActivityDialog extends Activity implements View.OnClickListener {

    /**
     * Non-null while a request runs, and onClick ignores taps in that state.
     */
    ForgotPasswordTask task = null;

    String email;
    String name;
    String surname;

    EditText emailInput;
    EditText nameInput;
    EditText surnameInput;
    View formView;
    private View statusView;

    /**
     * params: the url, email, name and surname. True when the server accepts the request; an
     * email that it does not know sets email_not_exists.
     */
    static Boolean sendData(ForgotPasswordActivityDialog dialog, String[] params) throws IOException {
        // The fields are posted as e, n and s. A null reply is parsed as an empty string, which
        // throws JSONException and so ends in false.
        String data = SelfieServer.post(params[0], "e", params[1], "n", params[2], "s", params[3]);
        try {
            JSONObject root = new JSONObject(data != null ? data : "");
            // getString throws when result is missing, so such a reply is reported as a parse
            // error.
            if (root.getString("result").equals("ok")) {
                return true;
            }
            // optString gives an empty string for a missing error field, so only the exact
            // emailNotExists code sets the flag.
            if (root.optString("error").equals("emailNotExists")) {
                // commit writes the flag before sendData returns false.
                PreferenceManager.getDefaultSharedPreferences(dialog.getApplicationContext()).edit().putBoolean("email_not_exists", true).commit();
            }
        } catch (JSONException e) {
            Logger.logError("ForgotPasswordActivityDialog - sendData() | JSONException - " + e.getMessage());
            // The raw reply goes into the report so that the malformed text can be seen.
            new ErrorReporter("ForgotPasswordActivityDialog - sendData() | data - " + data + "   |   JSONException - " + e.getMessage());
        }
        return false;
    }

    /**
     * The status view switches at once, while the form fades to 0, or back to 1, over the system's
     * short animation time. ForgotPasswordProgressListener acts when that fade ends.
     */
    static void showProgress(ForgotPasswordActivityDialog dialog, final boolean show) {
        int shortAnimTime = dialog.getResources().getInteger(android.R.integer.config_shortAnimTime);
        dialog.statusView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The form is made visible first so that it can be seen while it fades, even if it was
        // hidden earlier.
        dialog.formView.setVisibility(View.VISIBLE);
        dialog.formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new ForgotPasswordProgressListener(dialog, show));
    }

    @Override
    public void onClick(View v) {
        if (task != null) return;
        // Old errors are cleared so that only this attempt's problems show.
        emailInput.setError(null);
        nameInput.setError(null);
        surnameInput.setError(null);
        email = emailInput.getText().toString();
        name = nameInput.getText().toString();
        surname = surnameInput.getText().toString();
        View focusView = null;
        // The checks run bottom to top, so the topmost empty field is the last to set focusView
        // and takes the focus. Example: with email and surname empty, focus lands on email.
        if (surname.isEmpty()) {
            surnameInput.setError(getString(R.string.error_field_required));
            focusView = surnameInput;
        }
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.error_field_required));
            focusView = nameInput;
        }
        if (email.isEmpty()) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
        }
        // Any error stops the request; otherwise the progress view shows before the task starts.
        if (focusView != null) focusView.requestFocus();
        else {
            showProgress(this, true);
            task = new ForgotPasswordTask(this);
            // The task receives the dialog itself; the single null argument only fills the Void
            // parameter.
            task.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailInput = (EditText) findViewById(R.id.email);
        nameInput = (EditText) findViewById(R.id.name);
        surnameInput = (EditText) findViewById(R.id.surname);
        formView = findViewById(R.id.forgot_password_form);
        statusView = findViewById(R.id.forgot_password_status);
        // The confirm button uses the activity as its listener, which is the onClick above.
        findViewById(R.id.confirm).setOnClickListener(this);
    }
}
