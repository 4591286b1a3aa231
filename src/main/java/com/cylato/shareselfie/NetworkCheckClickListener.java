/*
 * Handles a click while a dialog is shown by checking the current connection. If there is one, the
 * main screen is reset and the dialog dismissed; otherwise a short toast is shown and the dialog
 * stays open for another try.
 */
package com.cylato.shareselfie;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

// -------------------------------------------------------------------------------------------------
// Network Check - Utilities
//==================================================================================================
class NetworkCheckClickListener implements View.OnClickListener {
    //==============================================================================================
    final        MainActivity        activity;
    final ConnectivityManager connectivityManager;
    final        AlertDialog               dialog;

    NetworkCheckClickListener(MainActivity activity, ConnectivityManager connectivityManager, AlertDialog dialog) {
        this.activity            = activity;
        this.connectivityManager = connectivityManager;
        this.dialog              = dialog;
    }
    @Override
    public void onClick(View v) {
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before reading its state.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A connection still being set up counts too, so resetState can run before data can flow.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            activity.resetState();
            dialog.dismiss();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }
    }
    //==============================================================================================
}
