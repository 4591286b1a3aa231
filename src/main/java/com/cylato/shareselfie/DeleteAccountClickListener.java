/*
 * One object acts as both the delete button's listener and the confirmation dialog's
 * positive-button listener. The view click opens the dialog, and the dialog click starts an
 * AccountUpdateTask with the logged-in user's id, email and session key.
 */
package com.cylato.shareselfie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The delete button asks for a confirmation; confirming sends account_delete.php.
 */
class DeleteAccountClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final AccountActivity activity;

    DeleteAccountClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_account)
                .setMessage(R.string.delete_account_message)
                .setPositiveButton(R.string.confirm, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If a request is already running, update or delete, confirming does nothing, so only one
        // task runs at a time.
        if (activity.updateTask != null) return;
        activity.showProgress(true);
        activity.updateTask = new AccountUpdateTask(activity);
        // The order matters: AccountUpdateTask compares the first entry with the update address to
        // decide how to read the reply.
        activity.updateTask.execute("https://www.cylato.com/apps/selfie/json/account_delete.php",
                activity.accountManager.userId, activity.accountManager.email, activity.accountManager.sessionKey);
    }
}
