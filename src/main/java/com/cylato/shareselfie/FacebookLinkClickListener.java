/*
 * Click handler that opens a fixed Facebook page through the about screen's openUrl, whichever
 * view was clicked.
 */
package com.cylato.shareselfie;

import android.view.View;

// -------------------------------------------------------------------------------------------------
// OnClickListener - Utilities
//==================================================================================================
class FacebookLinkClickListener implements View.OnClickListener {
    //==============================================================================================
    final AboutActivity activity;

    FacebookLinkClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The address is hard-coded, so pointing the link elsewhere means editing this call.
        activity.openUrl("https://www.facebook.com/ExampleStudio");
    }
    //==============================================================================================
}
