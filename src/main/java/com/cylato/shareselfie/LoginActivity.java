/*
 * Checks the email and password fields, then cross-fades the form into a progress view and starts
 * LoginTask with this activity. The task field stays set while a login runs and blocks further
 * attempts. onCreate wires the password field's editor action, the sign-in button and the
 * registration and forgotten-password links to separate listeners. The static helpers take the
 * activity as a parameter, so any code holding a LoginActivity can hash a password or switch the
 * progress view.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Logs the user in with email and password. Links lead to the registration, whose result fills
 * the form, and to the forgotten password dialog.
 */
public class LoginActivity extends Activity {

    LoginActivity self;
    /**
     * Non-null while a login runs, and attemptLogin returns early in that state.
     */
    LoginTask task = null;

    String email;
    String password;

    EditText emailInput;
    EditText passwordInput;
    CheckBox keepLoggedCheckBox;
    View formView;
    View statusView;

    /**
     * The password as it is sent to the server: the same hash that registration and the account
     * update send.
     */
    static String makeHash(LoginActivity activity, String password) {
        // The activity argument is unused; the result depends only on the password.
        return AccountActivity.hashPassword(password);
    }

    static void showProgress(LoginActivity activity, final boolean show) {
        int shortAnimTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Both views are made visible before fading, and the two listeners set their final
        // visibility when the fades end. show true takes the status view to alpha 1 and the form
        // to 0, and false does the reverse.
        activity.statusView.setVisibility(View.VISIBLE);
        activity.statusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new LoginFormAnimatorListener(activity, show));
        activity.formView.setVisibility(View.VISIBLE);
        activity.formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new LoginProgressAnimatorListener(activity, show));
    }

    public void attemptLogin() {
        if (task != null) return;
        emailInput.setError(null);
        passwordInput.setError(null);
        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Example: a four-character password gets the invalid-password error, while an empty one
        // gets the required-field error instead.
        if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.error_field_required));
            focusView = passwordInput;
            cancel = true;
        } else if (password.length() < 5) {
            passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = passwordInput;
            cancel = true;
        }
        // The email check runs last, so an empty email takes the focus from a bad password.
        if (email.isEmpty()) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
            cancel = true;
        }
        // focusView is never null here, because every branch that sets cancel also sets it.
        if (cancel) focusView.requestFocus();
        else {
            // The progress view is shown before the task starts, so the form fades out as soon as
            // the request begins.
            showProgress(this, true);
            task = new LoginTask(this);
            task.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        self = this;
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        keepLoggedCheckBox = (CheckBox) findViewById(R.id.keep_logged);
        formView = findViewById(R.id.login_form);
        statusView = findViewById(R.id.login_status);
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        findViewById(R.id.sign_in_button).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.register).setOnClickListener(new OpenRegistrationListener(this));
        findViewById(R.id.forgot_password).setOnClickListener(new OpenForgotPasswordListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished registration (request code 10000) fills in the new account's email and
        // password
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
            emailInput.setText(data.getStringExtra("reg_email"));
            passwordInput.setText(data.getStringExtra("reg_pass"));
        } else {
            // Any other request code, a cancelled registration or a missing intent falls through
            // to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
