/*
 * Drives the forgotten-password dialog from the login screen and checks how the server's answer
 * for the email, name and surname is shown. An accepted request shows a toast and closes the
 * dialog; a refused one marks fields. The ask helper fills all three fields, confirms, and waits
 * until the request task is cleared or the dialog is finishing.
 */
package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class ForgotPasswordTest extends AppTestBase {

    private ForgotPasswordActivityDialog ask(String email, String name, String surname) {
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_login);
        LoginActivity login = next(main);
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivityDialog dialog = next(login);
        dialog.emailInput.setText(email);
        dialog.nameInput.setText(name);
        dialog.surnameInput.setText(surname);
        dialog.findViewById(R.id.confirm).performClick();
        // Either condition can end the request, so both are checked.
        waitFor(() -> dialog.task == null || dialog.isFinishing());
        return dialog;
    }

    @Test
    public void anAcceptedRequestSaysToCheckTheEmail() {
        ForgotPasswordActivityDialog dialog = ask("anna@example.com", "Anna", "Smith");
        assertTrue(dialog.isFinishing());
        assertEquals(dialog.getString(R.string.check_email_account), ShadowToast.getTextOfLatestToast());
        // The server records each reset request by its email, and this test makes only one, so it
        // is entry 0.
        assertEquals("anna@example.com", PhotoServer.get().passwordResets.get(0));
    }

    @Test
    public void anUnknownEmailIsMarked() {
        ForgotPasswordActivityDialog dialog = ask("nobody@example.com", "Anna", "Smith");
        assertFalse(dialog.isFinishing());
        assertEquals(dialog.getString(R.string.email_not_registered), dialog.emailInput.getError().toString());
        // An unknown address marks only the email field, leaving the name free of errors.
        assertNull(dialog.nameInput.getError());
    }

    @Test
    public void aWrongSurnameMarksNameAndSurname() {
        ForgotPasswordActivityDialog dialog = ask("anna@example.com", "Anna", "Jones");
        assertFalse(dialog.isFinishing());
        assertEquals(dialog.getString(R.string.error_incorrect_data), dialog.surnameInput.getError().toString());
        assertEquals(dialog.getString(R.string.error_incorrect_data), dialog.nameInput.getError().toString());
        assertTrue(PhotoServer.get().passwordResets.isEmpty());
    }
}
