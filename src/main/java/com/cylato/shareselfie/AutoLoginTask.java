/*
 * Runs MainActivity's stored-account login off the UI thread and turns the integer status into UI
 * changes on the UI thread. Success replaces activity.account with a fresh UserAccount built from
 * the activity's preferences and asks for the options menu to be rebuilt. The failure kinds become
 * long toasts. The task reads and replaces activity.account, so the activity's account and
 * preferences must be set before execute is called.
 */
package com.cylato.shareselfie;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

// -------------------------------------------------------------------------------------------------
// Background Tasks - Utilities
//==================================================================================================
public class AutoLoginTask extends AsyncTask<Void, Void, Integer> {
    //==============================================================================================
    final MainActivity activity;

    // Constructors
    public AutoLoginTask(MainActivity activity) {
        // The task keeps the activity so that both its background half and its UI half can reach
        // the account.
        this.activity = activity;
    }

    // Asynchronous Methods
    @Override
    protected Integer doInBackground(Void... params) {
        // Runs off the UI thread. The returned status is handled on the UI thread in
        // onPostExecute.
        return activity.account.autoLogin();
    }
    /**
     * NewApi is suppressed because the version check below keeps invalidateOptionsMenu to
     * Honeycomb and later.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onPostExecute(final Integer status) {
        // Refresh the account and the options menu if login was successful
        if(status == 1) {
            // The account is rebuilt from preferences instead of being changed in place.
            activity.account = new UserAccount(activity.preferences);
            // Asks for the options menu to be rebuilt so that its items follow the new login
            // state.
            ActivityCompat.invalidateOptionsMenu(activity.self);

            // From Honeycomb on, the platform call redraws the options menu; older versions take
            // the other path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.invalidateOptionsMenu();
            } else {
                activity.supportInvalidateOptionsMenu();
            }

        } else if (status == 2) {
            // Status 2 and status 3 each have their own message.
            Toast.makeText(activity.self, activity.getString(R.string.error_login_blocked), Toast.LENGTH_LONG).show();
        } else if (status == 3) {
            // Example: autoLogin returning 3 lands here, while 0 or -1 falls through to the last
            // branch.
            Toast.makeText(activity.self, activity.getString(R.string.error_account_not_activated), Toast.LENGTH_LONG).show();
        } else {
            // Any other status, including an unknown one, shows the generic failure message.
            Toast.makeText(activity.self, activity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
        }
    }
    //==============================================================================================
}
