/*
 * Lets the user pick a picture with the system content chooser, give it a title and category, and
 * upload it. onClick starts the chooser with request code 1, and onActivityResult keeps the
 * returned Uri. attemptUpload checks the form, reads the whole picture into memory on a background
 * thread, and sends it with the account and device details. onPostExecute hides the progress and
 * hands the reply to uploadFinished. uploadTask is non-null only while a send is running, and that
 * blocks a second one.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a picture from the device with a title, into the chosen category.
 */
public class UploadActivity extends Activity implements View.OnClickListener {

    /**
     * Path of the picked Uri, used only as display text; the upload reads videoUri.
     */
    String videoPath;
    Uri videoUri;
    /**
     * Set by attemptUpload before the task starts, and read from doInBackground.
     */
    String pictureTitle;

    EditText titleField;
    View statusView;
    View formView;

    private Spinner categorySpinner;
    private int[] categoryIds;
    private UserAccount account;
    /**
     * Set when an upload starts and cleared in onPostExecute.
     */
    private AsyncTask uploadTask;

    /**
     * The picker's button.
     */
    @Override
    public void onClick(View v) {
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        picker.setType("image/*");
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(picker, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other codes, a cancelled chooser or an empty result go to super, and any earlier choice
        // stays.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            videoUri = data.getData();
            videoPath = videoUri.getPath();
            TextView path = (TextView) findViewById(R.id.upload_picture_path);
            path.setError(null);
            path.setText(videoPath);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cross-fades between the status view and the form. Both are made visible first so the fade
     * can be seen, and the end of each fade is handed to its listener together with show.
     */
    private void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        statusView.setVisibility(View.VISIBLE);
        statusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new UploadPreviewVisibilityListener(this, show));
        formView.setVisibility(View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new UploadProgressVisibilityListener(this, show));
    }

    public void attemptUpload() {
        // A second tap during an upload is ignored.
        if (uploadTask != null) return;
        TextView path = (TextView) findViewById(R.id.upload_picture_path);
        path.setError(null);
        titleField.setError(null);
        pictureTitle = titleField.getText().toString();
        View focusView = null;
        if (pictureTitle.isEmpty()) {
            titleField.setError(getString(R.string.error_field_required));
            focusView = titleField;
        }
        // Checked after the title, so when both are missing both errors show but focus lands on
        // the path.
        if (videoUri == null) {
            path.setError(getString(R.string.error_no_picture));
            focusView = path;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        // Read here on the main thread and captured as final for the background task.
        final String category = String.valueOf(categoryIds[categorySpinner.getSelectedItemPosition()]);
        showProgress(true);
        uploadTask = new AsyncTask<Uri, Void, String>() {
            @Override
            protected String doInBackground(Uri... uris) {
                try {
                    // Buffers the whole picture in 8 KB chunks; an IOException while opening or
                    // reading returns null.
                    InputStream inputStream = getContentResolver().openInputStream(uris[0]);
                    ByteArrayOutputStream picture = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = inputStream.read(chunk)) != -1) {
                        picture.write(chunk, 0, read);
                    }
                    inputStream.close();
                    // Every query value is URL-encoded: c category id, u user id, e email, t
                    // title, k session key, m manufacturer, p product. The picture bytes are
                    // passed along with the URL.
                    return SelfieServer.request("https://www.photo-share.example/apps/selfie/json/picture_upload.php"
                            + "?c=" + URLEncoder.encode(category, "UTF-8")
                            + "&u=" + URLEncoder.encode(account.userId, "UTF-8")
                            + "&e=" + URLEncoder.encode(account.email, "UTF-8")
                            + "&t=" + URLEncoder.encode(pictureTitle, "UTF-8")
                            + "&k=" + URLEncoder.encode(account.sessionKey, "UTF-8")
                            + "&m=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")
                            + "&p=" + URLEncoder.encode(Build.PRODUCT, "UTF-8"), picture.toByteArray());
                } catch (IOException e) {
                    Logger.logError("UploadActivity - upload | IOException - " + e.getMessage());
                    new ErrorReporter("UploadActivity - upload | IOException - " + e.getMessage());
                    // A null reply makes uploadFinished parse "", which throws and shows the
                    // generic error toast.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String data) {
                // Cleared before the result is shown, so the user can start a new upload straight
                // away.
                uploadTask = null;
                showProgress(false);
                uploadFinished(data);
            }
        }.execute(videoUri);
    }

    private void uploadFinished(String data) {
        try {
            // A null reply becomes "" so that parsing fails into the catch below.
            JSONObject root = new JSONObject(data != null ? data : "");
            if (root.getString("result").equals("ok")) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                preferences.edit().putBoolean("refresh_user", true).commit();
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.upload_successful)
                        .setPositiveButton(R.string.ok, new UploadDialogDismissClick(this))
                        .create();
                // Runs however the dialog is dismissed, not only from its button.
                dialog.setOnDismissListener(new UploadDismissListener(this));
                dialog.show();
            } else if (root.optString("error").equals("blocked")) {
                Toast.makeText(this, getString(R.string.error_account_blocked), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        account = new UserAccount(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        categoryIds = getIntent().getIntArrayExtra("categories_ids");
        titleField = (EditText) findViewById(R.id.upload_title);
        statusView = findViewById(R.id.upload_status);
        formView = findViewById(R.id.upload_form);
        categorySpinner = (Spinner) findViewById(R.id.upload_category);
        categorySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getIntent().getStringArrayExtra("categories_names")));
        // Row index counted from 0; it defaults to the first category.
        categorySpinner.setSelection(getIntent().getIntExtra("categories_selected", 0));
        findViewById(R.id.upload_pick).setOnClickListener(this);
        findViewById(R.id.upload_button).setOnClickListener(new UploadButtonClick(this));
    }
}
