/*
 * Lets the user change one picture's title and category, or delete it. onCreate fills the title
 * field and the category spinner from the starting intent and wires the confirm, delete and cancel
 * buttons. submitUpdate sends an update through a PictureRequestTask, and handleResponse reads the
 * server's reply. updateTask blocks a second request while one is pending, and deleteMode picks
 * which success message the dialog shows.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the title and category of one of the user's pictures, or deletes it. Started by
 * UserPicturesActivity for result 10000 with picture_id, picture_title, picture_category and the
 * category arrays.
 */
public class UpdatePictureActivityDialog extends Activity {

    /**
     * Null while no request is pending; submitUpdate returns at once while it is set.
     */
    PictureRequestTask updateTask = null;
    Activity selfActivity;
    boolean deleteMode;
    /**
     * Category number from the intent, counted from 1 and defaulting to 1. onCreate selects
     * spinner row initCategory - 1, so category 3 shows the third name.
     */
    int initCategory;
    String pictureId;
    UserAccount session;

    private EditText titleField;
    private Spinner categorySpinner;
    private int[] categoryIds;

    /**
     * Reads the server's answer to an update or a delete. On success refresh_user is set, the
     * result is RESULT_OK and a dialog tells the user; its button closes this screen.
     */
    void handleResponse(String data) {
        try {
            if (new JSONObject(data).getString("result").equals("ok")) {
                // Marks the stored account pictures as out of date. UserAccount.refresh removes
                // this flag once a new login succeeds.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("refresh_user", true).commit();
                setResult(RESULT_OK);
                AlertDialog dialog = new AlertDialog.Builder(selfActivity)
                        .setMessage(deleteMode ? R.string.picture_deleted : R.string.picture_updated)
                        .setPositiveButton(R.string.ok, new UpdatePictureDismissListener(this))
                        .create();
                // Not cancelable, so the back key can't skip the button whose listener closes the
                // screen.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Any result other than ok, with or without an error field, gets the same generic
                // toast.
                Toast.makeText(getApplicationContext(), getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
            // The raw reply goes into the report, so a malformed answer can be seen as it arrived.
            new ErrorReporter("UpdatePictureActivityDialog - handleResponse() | data - " + data + "   |   JSONException - " + e.getMessage());
        }
    }

    void submitUpdate() {
        // Ignores repeated taps while a request is pending.
        if (updateTask != null) return;
        titleField.setError(null);
        String title = titleField.getText().toString();
        // An empty title sends nothing; the error and focus go to the field.
        if (title.isEmpty()) {
            titleField.setError(getString(R.string.error_field_required));
            titleField.requestFocus();
            return;
        }
        deleteMode = false;
        updateTask = new PictureRequestTask(this);
        // Arguments in order: URL, category id, picture id, user id, email, title, session key.
        // The category id is categoryIds at the spinner row, so row 0 sends categoryIds[0].
        updateTask.execute("https://www.appmaker.example/apps/selfie/json/picture_update.php",
                String.valueOf(categoryIds[categorySpinner.getSelectedItemPosition()]),
                pictureId, session.userId, session.email, title, session.sessionKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_picture);
        selfActivity = this;
        session = new UserAccount(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        pictureId = getIntent().getStringExtra("picture_id");
        initCategory = getIntent().getIntExtra("picture_category", 1);
        categoryIds = getIntent().getIntArrayExtra("categories_ids");
        titleField = (EditText) findViewById(R.id.picture_title);
        titleField.setText(getIntent().getStringExtra("picture_title"));
        categorySpinner = (Spinner) findViewById(R.id.picture_category);
        categorySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getIntent().getStringArrayExtra("categories_names")));
        // Assumes the categories are numbered from 1 in spinner order; the default category 1
        // gives row 0.
        categorySpinner.setSelection(initCategory - 1);
        findViewById(R.id.confirm).setOnClickListener(new UpdatePictureConfirmClick(this));
        findViewById(R.id.delete).setOnClickListener(new UpdatePictureDeleteClick(this));
        findViewById(R.id.cancel).setOnClickListener(new UpdatePictureCancelClick(this));
    }
}
