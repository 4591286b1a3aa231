/*
 * Tests logging in and out from the main screen's menu, the server's reasons for refusing a login,
 * and keeping a login across restarts. logIn pauses the main activity while the login screen runs
 * and resumes it afterwards, matching the pause and resume a real login screen causes. Menu
 * visibility is read by building a fresh menu and running the activity's create and prepare
 * callbacks on it.
 */
package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class LoginTest extends AppTestBase {

    /** Logs in from the main screen's menu; the main screen resumes once the login screen is done. */
    static LoginActivity logIn(ActivityController<MainActivity> controller, String email, String password, boolean keep) {
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.action_login);
        // Paused before the login screen is built, as a phone pauses the activity that starts
        // another.
        controller.pause();
        LoginActivity login = next(main);
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.keepLoggedCheckBox.setChecked(keep);
        login.findViewById(R.id.sign_in_button).performClick();
        // login.task is null again once the server has answered, whether the login succeeded or
        // not.
        waitFor(() -> login.task == null);
        controller.resume();
        return login;
    }

    /**
     * A fresh menu is built each time, so the result reflects the account state at this moment and
     * not a menu prepared earlier.
     */
    static boolean visible(MainActivity main, int item) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(item).isVisible();
    }

    @Test
    public void logsInFromTheMenuAndOutAgain() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertTrue(visible(main, R.id.action_login));
        assertFalse(visible(main, R.id.action_account));

        LoginActivity login = logIn(controller, "anna@example.com", "annapass", false);
        assertTrue(login.isFinishing());
        assertTrue(main.account.loggedIn);
        // The session key the app keeps is the one the server issued for this login.
        assertEquals(PhotoServer.get().user("anna@example.com").key, main.account.sessionKey);
        for (int item : new int[] {R.id.action_account, R.id.action_upload, R.id.action_user_pictures, R.id.action_logout}) {
            assertTrue(visible(main, item));
        }
        assertFalse(visible(main, R.id.action_login));

        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertFalse(main.account.loggedIn);
        assertTrue(visible(main, R.id.action_login));

        // The upload prompt's button logs out a logged-in user too
        logIn(controller, "anna@example.com", "annapass", false);
        main.findViewById(R.id.upload_picture).performClick();
        assertFalse(main.account.loggedIn);
        assertFalse(visible(main, R.id.action_logout));
    }

    @Test
    public void aRefusedLoginSaysWhy() {
        ActivityController<MainActivity> main = startMain();
        LoginActivity login = logIn(main, "bob@example.com", "bobpass", false);
        // A blocked user is told why by a toast, and the login screen stays open.
        assertEquals(login.getString(R.string.error_login_blocked), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login = logIn(main, "carl@example.com", "carlpass", false);
        assertEquals(login.getString(R.string.error_account_not_activated), ShadowToast.getTextOfLatestToast());

        login = logIn(main, "nobody@example.com", "somepass", false);
        assertEquals(login.getString(R.string.email_not_registered), login.emailInput.getError().toString());

        login = logIn(main, "anna@example.com", "wrongpass", false);
        assertEquals(login.getString(R.string.error_incorrect_email_or_password), login.passwordInput.getError().toString());
        // None of the four refused attempts left a logged-in account in the preferences.
        assertFalse(new UserAccount(main.get().preferences).loggedIn);
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() {
        LoginActivity login = logIn(startMain(), "", "annapass", false);
        assertEquals(login.getString(R.string.error_field_required), login.emailInput.getError().toString());
        // No session key was issued, so the empty email never reached the server.
        assertNull(PhotoServer.get().user("anna@example.com").key);
    }

    @Test
    public void keepMeLoggedInLogsInAgainAtTheNextStart() {
        ActivityController<MainActivity> controller = startMain();
        logIn(controller, "anna@example.com", "annapass", true);
        String firstKey = PhotoServer.get().user("anna@example.com").key;
        // Destroying the activity ends this run of the app; the next startMain is a fresh start
        // that reads the same preferences.
        controller.pause().stop().destroy();

        controller = startMain();
        MainActivity main = controller.get();
        // A new key on the server shows a login was sent at startup; the second wait ties the
        // app's stored key to that new key.
        waitFor(() -> !firstKey.equals(PhotoServer.get().user("anna@example.com").key));
        waitFor(() -> main.account.loggedIn && main.account.sessionKey.equals(PhotoServer.get().user("anna@example.com").key));
        assertTrue(visible(main, R.id.action_logout));

        // Without it, closing the app logs out
        shadowOf(main).clickMenuItem(R.id.action_logout);
        logIn(controller, "anna@example.com", "annapass", false);
        controller.pause().stop().destroy();
        // Read from the preferences, because they decide what the next start sees.
        assertFalse(new UserAccount(main.preferences).loggedIn);

        // A kept login that the server refuses at the next start leaves the app logged out
        controller = startMain();
        logIn(controller, "anna@example.com", "annapass", true);
        controller.pause().stop().destroy();
        // Blocking the user between runs makes the automatic login at the next start fail.
        PhotoServer.get().user("anna@example.com").blocked = true;
        MainActivity refused = startMain().get();
        waitFor(() -> refused.getString(R.string.error_login_blocked).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.account.loggedIn);
        assertTrue(visible(refused, R.id.action_login));
    }
}
