/*
 * Exercises the account screen end to end. Each test logs a known user in from the main screen,
 * opens the account screen from the menu and edits its fields. It then checks both the user stored
 * by the photo server and the account saved in the main activity's preferences. Updates run as a
 * background task, so every check waits for updateTask to clear first.
 */
package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.NavUtils;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class AccountTest extends AppTestBase {

    /**
     * Kept so that tests can still read the main activity's preferences after the account screen
     * has changed them.
     */
    private ActivityController<MainActivity> main;

    private AccountActivity openAccount() {
        main = startMain();
        LoginTest.logIn(main, "anna@example.com", "annapass", false);
        shadowOf(main.get()).clickMenuItem(R.id.action_account);
        return next(main.get());
    }

    private static void set(AccountActivity account, int field, String text) {
        ((EditText) account.findViewById(field)).setText(text);
    }

    private static void update(AccountActivity account) {
        account.findViewById(R.id.update_action).performClick();
        // updateTask is null again once the request is over, so checks made after this see its
        // result.
        waitFor(() -> account.updateTask == null);
    }

    @Test
    public void anUpdateReachesTheServerAndTheRefreshedAccount() {
        AccountActivity account = openAccount();
        assertEquals("anna@example.com", ((EditText) account.findViewById(R.id.email)).getText().toString());
        set(account, R.id.name, "Annie");
        set(account, R.id.password, "newpass1");
        set(account, R.id.password_again, "newpass1");
        // Focusing the birthdate field opens the date picker. updateDate takes a zero-based month,
        // so (1991, 0, 2) is stored as 1991-01-02.
        account.birthdateField.requestFocus();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1991, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1991-01-02".equals(account.birthdate));
        update(account);

        assertEquals(account.getString(R.string.update_successful), ShadowToast.getTextOfLatestToast());
        PhotoServer.User anna = PhotoServer.get().user("anna@example.com");
        assertEquals("Annie", anna.name);
        assertEquals("1991-01-02", anna.birthdate);
        // The server keeps only a hash, so the expected value is computed with the same
        // hashPassword.
        assertEquals(AccountActivity.hashPassword("newpass1"), anna.passwordHash);
        // The refreshed account reaches the preferences asynchronously, hence the wait before they
        // are read again.
        waitFor(() -> "Annie".equals(new UserAccount(main.get().preferences).name));
        assertEquals("1991-01-02", new UserAccount(main.get().preferences).birthdate);

        // Home goes up to the main screen
        assertTrue(account.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Up navigation is checked through the declared parent activity, since no started intent
        // is recorded for it.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(account));
    }

    @Test
    public void passwordsThatDontMatchAreMarked() {
        AccountActivity account = openAccount();
        set(account, R.id.password, "newpass1");
        set(account, R.id.password_again, "newpass2");
        update(account);
        assertEquals(account.getString(R.string.error_password_not_match),
                ((EditText) account.findViewById(R.id.password_again)).getError().toString());
        // The stored hash is still the old password's, which shows the mismatched update never
        // changed the server.
        assertEquals(AccountActivity.hashPassword("annapass"), PhotoServer.get().user("anna@example.com").passwordHash);
    }

    @Test
    public void aNewEmailMustBeConfirmedSoTheUserIsLoggedOut() {
        AccountActivity account = openAccount();
        set(account, R.id.email, "anna.smith@example.com");
        update(account);
        assertEquals(account.getString(R.string.check_your_email), ShadowToast.getTextOfLatestToast());
        // A changed email finishes the screen and logs the user out locally. The new address stays
        // inactive on the server until it is confirmed.
        assertTrue(account.isFinishing());
        assertFalse(new UserAccount(main.get().preferences).loggedIn);
        assertFalse(PhotoServer.get().user("anna.smith@example.com").activated);
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() {
        AccountActivity account = openAccount();
        account.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(account::isFinishing);
        assertNull(PhotoServer.get().user("anna@example.com"));
        assertFalse(new UserAccount(main.get().preferences).loggedIn);

        // Logging in with the old credentials afterwards is refused as an unregistered email.
        LoginActivity login = LoginTest.logIn(main, "anna@example.com", "annapass", false);
        assertEquals(login.getString(R.string.email_not_registered), login.emailInput.getError().toString());
    }
}
