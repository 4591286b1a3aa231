/*
 * Shown when the user has no pictures. Its button passes the category arrays it was started with
 * on to UploadActivity, with the first category selected, and then finishes so that back from the
 * upload doesn't return here.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown instead of the user's pictures when there are none; its button leads to the upload.
 */
public class UserEmptyPicturesActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Intent upload = new Intent(this, UploadActivity.class);
        upload.putExtra("categories_ids", getIntent().getIntArrayExtra("categories_ids"));
        upload.putExtra("categories_names", getIntent().getStringArrayExtra("categories_names"));
        // Row 0, the first name in the upload spinner.
        upload.putExtra("categories_selected", 0);
        startActivity(upload);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_empty_pictures);
        findViewById(R.id.upload_picture).setOnClickListener(this);
    }
}
