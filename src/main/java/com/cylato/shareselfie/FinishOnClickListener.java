/*
 * Dialog button handler that ends the main activity when pressed.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;

// -------------------------------------------------------------------------------------------------
// Dialog Listeners - Utilities
//==================================================================================================
class FinishOnClickListener implements DialogInterface.OnClickListener {
    //==============================================================================================
    final MainActivity activity;

    FinishOnClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor the button index is checked, so any button this listener is set
        // on finishes the activity.
        activity.finish();
    }
    //==============================================================================================
}
