/*
 * Dialog button handler that takes no action of its own, for buttons that need nothing beyond the
 * dialog's own handling of the click.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;

// -------------------------------------------------------------------------------------------------
// Dialog Listeners - Utilities
//==================================================================================================
class DismissOnClickListener implements DialogInterface.OnClickListener {
    //==============================================================================================
    final MainActivity activity;

    DismissOnClickListener(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * The dialog and the button index are both ignored, so every button it is set on behaves the
     * same.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) { }
    //==============================================================================================
}
