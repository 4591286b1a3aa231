/*
 * Handles the main screen's login button by reading activity.account.loggedIn on every click. The
 * button therefore follows whatever account object the activity holds at that moment, including
 * one that AutoLoginTask has replaced.
 */
package com.cylato.shareselfie;

import android.content.Intent;
import android.view.View;

// -------------------------------------------------------------------------------------------------
// OnClickListener - Utilities
//==================================================================================================
class MainLoginClickListener implements View.OnClickListener {
    //==============================================================================================
    final MainActivity activity;

    MainLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The same button toggles: logged-in users are logged out, and everyone else is sent to
        // LoginActivity.
        if(activity.account.loggedIn) {
            // The logout itself is done by MainActivity.logout.
            activity.logout();
        } else {
            // Indicate that the current Activity is not MainActivity
            activity.inForeground = false;
            // activity.self serves as the intent's context, and LoginActivity is started without
            // waiting for a result.
            Intent intent = new Intent(activity.self, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
    //==============================================================================================
}
