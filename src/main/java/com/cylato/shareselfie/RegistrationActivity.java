/*
 * Collects the registration form and checks every field. If all pass, it hides the keyboard,
 * cross-fades the form into a progress view and starts RegistrationTask with this activity. The
 * birthdate is not read from its text input; the check uses the birthdate string, which starts
 * empty and is not assigned anywhere in this class, so a submit passes only after it is set
 * elsewhere. Gender is stored as 1 for the group's first button, 0 for any other button, and -1
 * when none is checked.
 */
package com.cylato.shareselfie;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * Registers a new account. On success the email and password go back to the login form.
 */
public class RegistrationActivity extends FragmentActivity {

    /**
     * onCreate sets this to the newest screen; this class never resets it.
     */
    static RegistrationActivity instance;

    /**
     * Non-null while a registration runs, and attemptRegister returns at once in that state.
     */
    RegistrationTask task = null;

    String email;
    String username;
    String name;
    String surname;
    String password;
    /**
     * Starts empty, and the validation treats empty as missing.
     */
    String birthdate = "";
    /**
     * 1 for the first gender button, 0 for another, -1 when none is checked; attemptRegister sets
     * it.
     */
    int gender;
    /**
     * The device locale's language code, read once in onCreate.
     */
    String language;

    EditText emailInput;
    EditText usernameInput;
    private EditText nameInput;
    private EditText surnameInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    EditText birthdateInput;
    private RadioGroup genderGroup;
    private TextView genderLabel;

    View formView;
    View statusView;

    String encodePassword(String password) {
        // Delegates to AccountActivity.hashPassword, so registration and the account update hash
        // passwords the same way.
        return AccountActivity.hashPassword(password);
    }

    /**
     * params: the url, then email, username, name, surname, password hash, birthdate, gender and
     * language. Returns the server's reply, or null when it does not answer.
     */
    String sendRequest(String[] params) throws IOException {
        // Each value goes under a one-letter field name in params order. params must hold nine
        // entries, or the indexing throws.
        return SelfieServer.post(params[0], "e", params[1], "u", params[2], "n", params[3], "s", params[4],
                "p", params[5], "b", params[6], "g", params[7], "l", params[8]);
    }

    void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Both views are shown before fading, and ShowAnimatorListener and HideAnimatorListener
        // set their final visibility after the fade.
        statusView.setVisibility(View.VISIBLE);
        statusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new ShowAnimatorListener(this, show));
        formView.setVisibility(View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new HideAnimatorListener(this, show));
    }

    public void attemptRegister() {
        if (task != null) return;
        emailInput.setError(null);
        usernameInput.setError(null);
        nameInput.setError(null);
        surnameInput.setError(null);
        passwordInput.setError(null);
        passwordAgainInput.setError(null);
        birthdateInput.setError(null);
        genderLabel.setError(null);
        email = emailInput.getText().toString();
        username = usernameInput.getText().toString();
        name = nameInput.getText().toString();
        surname = surnameInput.getText().toString();
        password = passwordInput.getText().toString();
        String passwordAgain = passwordAgainInput.getText().toString();
        // indexOfChild turns the checked button's id into its position in the group. With nothing
        // checked the id is -1, findViewById finds no view, and the index is -1.
        int selectedId = genderGroup.indexOfChild(genderGroup.findViewById(genderGroup.getCheckedRadioButtonId()));
        // Example: the first button gives index 0 and gender 1, and the second gives index 1 and
        // gender 0.
        if (selectedId != -1) gender = (selectedId == 0 ? 1 : 0);
        else gender = -1;
        boolean cancel = false;
        View focusView = null;
        // The checks run from the bottom of the form up, so focus ends on the topmost failing
        // field.
        if (gender == -1) {
            genderLabel.setError(getString(R.string.error_gender_required));
            focusView = genderLabel;
            cancel = true;
        }
        if (birthdate.isEmpty()) {
            birthdateInput.setError(getString(R.string.error_field_required));
            focusView = birthdateInput;
            cancel = true;
        }
        // Example: passwords "abc" and "abd" fail both this check and the length check, so both
        // fields are marked and the password field keeps the focus.
        if (!passwordAgain.equals(password)) {
            passwordAgainInput.setError(getString(R.string.error_password_not_match));
            focusView = passwordAgainInput;
            cancel = true;
        }
        // An empty password is also shorter than 5, so this one test covers both cases, and the
        // message tells them apart.
        if (password.length() < 5) {
            passwordInput.setError(getString(password.isEmpty() ? R.string.error_field_required : R.string.error_invalid_password));
            focusView = passwordInput;
            cancel = true;
        }
        if (surname.isEmpty()) {
            surnameInput.setError(getString(R.string.error_field_required));
            focusView = surnameInput;
            cancel = true;
        }
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.error_field_required));
            focusView = nameInput;
            cancel = true;
        }
        if (username.isEmpty()) {
            usernameInput.setError(getString(R.string.error_field_required));
            focusView = usernameInput;
            cancel = true;
        }
        if (email.isEmpty()) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
            cancel = true;
        }
        // Every failing check sets focusView, so it is non-null whenever cancel is true.
        if (cancel) focusView.requestFocus();
        else {
            // The keyboard is hidden only when some view has focus, because the window token comes
            // from that view.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // The form fades before the task runs.
            showProgress(true);
            task = new RegistrationTask(this);
            task.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        instance = this;
        language = Locale.getDefault().getLanguage();
        formView = findViewById(R.id.registration_form);
        statusView = findViewById(R.id.registration_status);
        emailInput = (EditText) findViewById(R.id.email);
        usernameInput = (EditText) findViewById(R.id.username);
        nameInput = (EditText) findViewById(R.id.name);
        surnameInput = (EditText) findViewById(R.id.surname);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordAgainInput = (EditText) findViewById(R.id.password_again);
        birthdateInput = (EditText) findViewById(R.id.birthdate);
        genderGroup = (RadioGroup) findViewById(R.id.gender);
        genderLabel = (TextView) findViewById(R.id.gender_tv);
        // Focus changes on the birthdate field go to DatePickerFocusListener.
        birthdateInput.setOnFocusChangeListener(new DatePickerFocusListener(this));
        findViewById(R.id.register_button).setOnClickListener(new RegistrationSubmitListener(this));
    }
}
