/*
 * Runs one account request off the UI thread and acts on the reply back on the UI thread. The
 * first parameter is the server address. sendData returns an array whose first entry onPostExecute
 * compares with the update address, and whose second entry is the reply text, so one task class
 * serves both the update and the delete. activity.updateTask holds the running task, and both
 * completion paths clear it and hide the progress view.
 */
package com.cylato.shareselfie;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an account update or an account deletion through AccountActivity.sendData and hands the
 * reply back to the screen.
 */
class AccountUpdateTask extends AsyncTask<String, Void, String[]> {

    final AccountActivity activity;

    AccountUpdateTask(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(String... params) {
        try {
            // An IOException becomes a null result, which onPostExecute shows as the generic
            // failure toast.
            return activity.sendData(params);
        } catch (IOException e) {
            Logger.logError("AccountUpdateTask | IOException - " + e.getMessage());
            // The report includes the requested address, params[0], so it tells which call failed.
            new ErrorReporter("AccountActivity - AccountUpdateTask() | url - " + params[0] + "   |   IOException - " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        // Clearing the field lets a new request start, because the delete confirmation refuses to
        // run while it is set.
        activity.updateTask = null;
        activity.showProgress(false);
    }

    @Override
    protected void onPostExecute(String[] result) {
        activity.updateTask = null;
        activity.showProgress(false);
        // A null result means the request threw in the background.
        if (result == null) {
            Toast.makeText(activity, activity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
        } else if (result[0].equals("https://www.cylato.com/apps/selfie/json/account_update.php")) {
            // On the update path, reading the reply is left to the activity.
            activity.handleUpdateResponse(result[1]);
        } else {
            // The account is gone: log out and close the screen
            try {
                // Any other address is treated as the deletion. Only a result field equal to ok
                // counts as success, and a missing result field throws JSONException.
                if (new JSONObject(result[1]).getString("result").equals("ok")) {
                    // The order is log out, tell the user, then close the account screen.
                    activity.accountManager.logout(false);
                    Toast.makeText(activity, activity.getString(R.string.account_deleted), Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity, activity.getString(R.string.error_xml_failed), Toast.LENGTH_LONG).show();
                // The report carries the whole result array, address and reply, so the text that
                // failed to parse can be seen.
                new ErrorReporter("AccountActivity - delete | data - " + Arrays.toString(result) + "   |   JSONException - " + e.getMessage());
            }
        }
    }
}
