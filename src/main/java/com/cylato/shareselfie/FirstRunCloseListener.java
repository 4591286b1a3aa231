/*
 * Finishes the activity passed in when the view it is attached to is clicked.
 */
package com.cylato.shareselfie;

import android.app.Activity;
import android.view.View;

class FirstRunCloseListener implements View.OnClickListener {
    final Activity dialog;

    FirstRunCloseListener(Activity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
