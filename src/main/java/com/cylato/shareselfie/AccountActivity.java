/*
 * Lets a logged-in user edit their account details and sends them to a server. onCreate loads the
 * stored account from default shared preferences into the form. attemptUpdate validates the
 * fields, shows a progress view and starts an AccountUpdateTask with the endpoint and values;
 * sendData performs the HTTP request and handleUpdateResponse reads the JSON reply. The fields
 * password, updateTask and emailCheckPending and the static instance link these steps, so
 * attemptUpdate must run before a reply is handled. Account deletion requests are also built by
 * sendData, from a different parameter layout.
 */
package com.cylato.shareselfie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.analytics.GoogleAnalytics;

public class AccountActivity extends FragmentActivity {

    /**
     * Set in onCreate and used as the Toast context in handleUpdateResponse; it points at the most
     * recently created activity.
     */
    static AccountActivity instance;

    /**
     * attemptUpdate returns at once while this is non-null, so repeated taps do not start a second
     * request.
     */
    AccountUpdateTask updateTask = null;

    private EditText emailField;
    private EditText usernameField;
    private EditText nameField;
    private EditText surnameField;
    private EditText passwordField;
    private EditText passwordAgainField;
    private RadioGroup genderGroup;
    private TextView genderLabel;

    EditText birthdateField;

    View updateStatus;
    View updateForm;
    private TextView statusMessage;

    private String email;
    private String username;
    private String name;
    private String surname;
    private String password;
    private String passwordAgain;
    /**
     * Filled from the stored account in onCreate, checked for emptiness in attemptUpdate and sent
     * as the b parameter.
     */
    String birthdate;
    /**
     * 1 when the first radio button is checked, 0 for the second, -1 when none is checked; see
     * attemptUpdate.
     */
    private int gender;

    UserAccount accountManager;

    /**
     * True when the submitted email differs from the stored one; handleUpdateResponse then logs
     * out and closes instead of refreshing.
     */
    boolean emailCheckPending;

    /**
     * Returns the SHA-512 digest of the password's bytes in the platform default charset, as 128
     * lowercase hex characters, or null if the algorithm is unavailable.
     */
    static String hashPassword(String password) {
        String hash = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-512");
            md.update(password.getBytes());
            byte[] mdbytes = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits, so dropping the first one keeps a leading
                // zero: byte 0x0a gives 10+256=266, then "10a", then "0a".
                hexString.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            hash = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            new ErrorReporter("AccountActivity - makeHash() - NoSuchAlgorithmException - e = " + ((e != null) ? e.getMessage() : ""));
        }
        return hash;
    }

    /**
     * params[0] selects the endpoint. For the update endpoint, params[1..9] are email, username,
     * name, surname, password hash or null, birthdate, gender, session key and user id; for the
     * delete endpoint, params[1..3] become d, e and k. Returns {url, body} on HTTP 200 with a
     * non-empty body and null otherwise; network failures surface as IOException.
     */
    String[] sendData(String[] params) throws IOException {
        String[] result = null;
        InputStream inputStream = null;
        DataOutputStream outputStream = null;
        String urlParams = null;
        String urlString = params[0];
        URL url = new URL(urlString);
        if (params[0].equals("https://www.cylato.com/apps/selfie/json/account_update.php")) {
            // A null hash leaves the p parameter out entirely, so the update is sent without a new
            // password. Every other entry must be non-null because URLEncoder.encode rejects null.
            // Device maker and product are appended to both request kinds.
            urlParams = "e=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&u=" + URLEncoder.encode(params[2], "UTF-8")
                    + "&n=" + URLEncoder.encode(params[3], "UTF-8")
                    + "&s=" + URLEncoder.encode(params[4], "UTF-8")
                    + (params[5] != null ? "&p=" + URLEncoder.encode(params[5], "UTF-8") : "")
                    + "&b=" + URLEncoder.encode(params[6], "UTF-8")
                    + "&g=" + URLEncoder.encode(params[7], "UTF-8")
                    + "&k=" + URLEncoder.encode(params[8], "UTF-8")
                    + "&d=" + URLEncoder.encode(params[9], "UTF-8")
                    + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
                    + "&pr=" + URLEncoder.encode(Build.PRODUCT, "UTF-8");
        } else if (params[0].equals("https://www.cylato.com/apps/selfie/json/account_delete.php")) {
            urlParams = "d=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&e=" + URLEncoder.encode(params[2], "UTF-8")
                    + "&k=" + URLEncoder.encode(params[3], "UTF-8")
                    + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
                    + "&pr=" + URLEncoder.encode(Build.PRODUCT, "UTF-8");
        }
        // dont use "Connection: Keep-Alive"
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Any other URL leaves urlParams null and is sent as a plain GET with no body.
        if (urlParams != null) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // Getting the output stream already opens the connection, so the later connect() call
            // adds nothing for POST requests.
            outputStream = new DataOutputStream(urlConnection.getOutputStream());
            outputStream.writeBytes(urlParams);
            outputStream.flush();
        }
        Logger.logInfo("connecting..");
        urlConnection.connect();
        int responseCode = urlConnection.getResponseCode();
        Logger.logInfo(String.valueOf(responseCode));
        if (responseCode == HttpURLConnection.HTTP_OK) {
            inputStream = urlConnection.getInputStream();
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) responseStrBuilder.append(inputStr);
            // Lines are joined without separators, which a JSON reply tolerates; an empty body is
            // treated like a failure and yields null.
            if (!responseStrBuilder.toString().isEmpty()) {
                String responseString = responseStrBuilder.toString();
                Logger.logDebug(responseString);
                result = new String[]{urlString, responseString};
            }
        } else {
            // request parameters carry the password hash and account key, so they are not logged
            Logger.logError("AccountActivity - sendData() | httpRequest --- urlString - " + ((urlString != null) ? urlString : "") + "   |   httpResponse - " + String.valueOf(responseCode));
            new ErrorReporter("AccountActivity - sendData() | httpRequest --- urlString - " + ((urlString != null) ? urlString : "") + "   |   httpResponse - " + String.valueOf(responseCode));
        }
        if (inputStream != null) inputStream.close();
        if (outputStream != null) outputStream.close();
        Logger.logInfo("disconnecting..");
        urlConnection.disconnect();
        return result;
    }

    /**
     * Takes the body that sendData returned for an update. Only a result value of "ok" counts as
     * success. Any other value shows the generic failure toast; a missing key or unparsable text
     * shows the same toast and is also sent to ErrorReporter.
     */
    void handleUpdateResponse(String data) {
        try {
            JSONObject root = new JSONObject(data);
            if (root.getString("result").equals("ok")) {
                if (emailCheckPending) {
                    emailCheckPending = false;
                    Toast.makeText(instance, getString(R.string.check_your_email), Toast.LENGTH_LONG).show();
                    // The local session is dropped and this screen closed, rather than the stored
                    // account refreshed.
                    accountManager.logout(false);
                    finish();
                } else {
                    // password still holds the plain text read by attemptUpdate, so the stored
                    // hash matches the one sent; an empty value keeps the old stored password.
                    if (!password.isEmpty()) accountManager.setPassword(hashPassword(password));
                    accountManager.refresh();
                    Toast.makeText(instance, getString(R.string.update_successful), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(instance, getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException je) {
            Toast.makeText(instance, getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            String localError = je != null ? je.getMessage() : "";
            Logger.logError("dataAccountUpdate() | JSONException - " + localError);
            data = data == null ? "" : data;
            new ErrorReporter("AccountActivity - dataAccountUpdate() | data - " + data + "   |   JSONException - " + localError);
        }
    }

    /**
     * On API 13 and later, both views are made visible and cross-faded in opposite directions, and
     * the show flag is passed to the listeners that run when each fade ends. Older versions switch
     * at once, setting one view VISIBLE and the other GONE.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            updateStatus.setVisibility(View.VISIBLE);
            updateStatus.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AccountFadeInListener(this, show));
            updateForm.setVisibility(View.VISIBLE);
            updateForm.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AccountFadeOutListener(this, show));
        } else {
            updateStatus.setVisibility(show ? View.VISIBLE : View.GONE);
            updateForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Checks run from the bottom of the form upward and each overwrites focusView, so the topmost
     * invalid field gets focus. Email and username are not checked here. A password of 1 to 4
     * characters fails, while an empty one is allowed and leaves the password unchanged.
     */
    public void attemptUpdate() {
        if (updateTask != null) return;
        emailField.setError(null);
        usernameField.setError(null);
        nameField.setError(null);
        surnameField.setError(null);
        passwordField.setError(null);
        passwordAgainField.setError(null);
        birthdateField.setError(null);
        genderLabel.setError(null);
        email = emailField.getText().toString();
        username = usernameField.getText().toString();
        name = nameField.getText().toString();
        surname = surnameField.getText().toString();
        password = passwordField.getText().toString();
        passwordAgain = passwordAgainField.getText().toString();
        // With nothing checked the checked id is -1, no child matches, and the index is -1. Index
        // 0 maps to gender 1 and index 1 to gender 0, the same mapping onCreate uses.
        int selectedId = genderGroup.indexOfChild(genderGroup.findViewById(genderGroup.getCheckedRadioButtonId()));
        if (selectedId != -1) gender = (selectedId == 0 ? 1 : 0);
        else gender = -1;
        boolean cancel = false;
        View focusView = null;
        if (gender == -1) {
            genderLabel.setError(getString(R.string.error_gender_required));
            focusView = genderLabel;
            cancel = true;
        }
        if (birthdate.isEmpty()) {
            birthdateField.setError(getString(R.string.error_field_required));
            focusView = birthdateField;
            cancel = true;
        }
        if (!passwordAgain.equals(password)) {
            passwordAgainField.setError(getString(R.string.error_password_not_match));
            focusView = passwordAgainField;
            cancel = true;
        }
        if ((password.length() > 0) && (password.length() < 5)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }
        if (surname.isEmpty()) {
            surnameField.setError(getString(R.string.error_field_required));
            focusView = surnameField;
            cancel = true;
        }
        if (name.isEmpty()) {
            nameField.setError(getString(R.string.error_field_required));
            focusView = nameField;
            cancel = true;
        }
        // focusView is never null here, because every branch that sets cancel also sets it.
        if (cancel) focusView.requestFocus();
        else {
            // Hides the soft keyboard from whichever view has focus before the form gives way to
            // the progress view.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            statusMessage.setText(R.string.account_progress_updating);
            showProgress(true);
            // a changed email must be confirmed again, after which the user logs in anew
            emailCheckPending = !email.equals(accountManager.email);
            updateTask = new AccountUpdateTask(this);
            // The password is hashed here before sending, and an empty one is passed as null so
            // the request omits it. The stored session key and user id go out as k and d.
            updateTask.execute(new String[]{"https://www.cylato.com/apps/selfie/json/account_update.php", email, username, name, surname, !password.isEmpty() ? hashPassword(password) : null, birthdate.toString(), String.valueOf(gender), accountManager.sessionKey, accountManager.userId});
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        instance = this;
        emailCheckPending = false;
        updateForm = findViewById(R.id.update_form);
        updateStatus = findViewById(R.id.update_status);
        statusMessage = (TextView) findViewById(R.id.update_status_message);
        emailField = (EditText) findViewById(R.id.email);
        usernameField = (EditText) findViewById(R.id.username);
        nameField = (EditText) findViewById(R.id.name);
        surnameField = (EditText) findViewById(R.id.surname);
        passwordField = (EditText) findViewById(R.id.password);
        passwordAgainField = (EditText) findViewById(R.id.password_again);
        genderLabel = (TextView) findViewById(R.id.gender_tv);
        birthdateField = (EditText) findViewById(R.id.birthdate);
        genderGroup = (RadioGroup) findViewById(R.id.gender);
        birthdateField.setOnFocusChangeListener(new AccountDateFocusListener(this));
        findViewById(R.id.update_action).setOnClickListener(new AccountActionClickListener(this));
        findViewById(R.id.delete).setOnClickListener(new DeleteAccountClickListener(this));
        // The form is filled only when the stored account reports a logged-in user; otherwise the
        // screen closes and the state is reported.
        accountManager = new UserAccount(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        if (accountManager.loggedIn) {
            birthdate = accountManager.birthdate;
            emailField.setText(accountManager.email);
            usernameField.setText(accountManager.username);
            nameField.setText(accountManager.name);
            surnameField.setText(accountManager.surname);
            birthdateField.setText(accountManager.birthdate);
            // Stored gender 1 checks the first radio button and anything else checks the second,
            // the mapping that attemptUpdate reverses.
            genderGroup.check(genderGroup.getChildAt(accountManager.gender == 1 ? 0 : 1).getId());
        } else {
            Toast.makeText(getApplicationContext(), R.string.error_xml_failed, Toast.LENGTH_LONG).show();
            finish();
            new ErrorReporter("AccountActivity - onCreate() --- mUser.logged = false");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home (up) button goes to the parent activity declared for this one instead of only
        // finishing.
        if (item.getItemId() == android.R.id.home) NavUtils.navigateUpFromSameTask(this);
        else result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop for analytics screen tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
