/*
 * Shows the first-run dialog layout and hands its ok button to a FirstRunCloseListener built with
 * this activity.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.os.Bundle;

public class FirstRunDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run_dialog);
        findViewById(R.id.ok).setOnClickListener(new FirstRunCloseListener(this));
    }
}
