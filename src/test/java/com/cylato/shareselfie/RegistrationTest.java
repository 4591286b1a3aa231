package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import photoserver.PhotoServer;

public class RegistrationTest extends AppTestBase {

    private LoginActivity login;
    private Intent registrationIntent;

    private RegistrationActivity openRegistration() {
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_login);
        login = next(main);
        login.findViewById(R.id.register).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        registrationIntent = started.intent;
        return Robolectric.buildActivity(RegistrationActivity.class, registrationIntent).setup().get();
    }

    private static void fill(RegistrationActivity registration, String email, String username, String name) {
        String[][] fields = {{"" + R.id.email, email}, {"" + R.id.username, username}, {"" + R.id.name, name},
                {"" + R.id.surname, "Green"}, {"" + R.id.password, "evepass"}, {"" + R.id.password_again, "evepass"}};
        for (String[] field : fields) {
            ((EditText) registration.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
        }
        ((RadioButton) registration.findViewById(R.id.female)).setChecked(true);
        // Focusing the birthdate opens the date picker
        registration.birthdateInput.requestFocus();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 6, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1995-07-20".equals(registration.birthdateInput.getText().toString()));
        registration.findViewById(R.id.register_button).performClick();
        waitFor(() -> registration.task == null);
    }

    @Test
    public void registersAndThenLogsInWithTheNewAccount() {
        RegistrationActivity registration = openRegistration();
        fill(registration, "eve@example.com", "eve", "Eve");
        assertTrue(registration.isFinishing());
        PhotoServer.User eve = PhotoServer.get().user("eve@example.com");
        assertEquals("1995-07-20", eve.birthdate);
        assertEquals(0, eve.gender);
        assertEquals(AccountActivity.hashPassword("evepass"), eve.passwordHash);

        // The result fills the login form, which logs the new account in
        shadowOf(login).receiveResult(registrationIntent, Activity.RESULT_OK, shadowOf(registration).getResultIntent());
        assertEquals("eve@example.com", login.emailInput.getText().toString());
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor(login::isFinishing);
        assertTrue(new UserAccount(login.getSharedPreferences(login.getPackageName() + "_preferences", 0)).loggedIn);
    }

    @Test
    public void anEmailInUseIsMarked() {
        RegistrationActivity registration = openRegistration();
        fill(registration, "anna@example.com", "newanna", "Anna");
        assertFalse(registration.isFinishing());
        assertEquals(registration.getString(R.string.error_email_exists), registration.emailInput.getError().toString());
    }

    @Test
    public void aFieldLeftEmptyIsMarkedAndNothingIsSent() {
        RegistrationActivity registration = openRegistration();
        fill(registration, "eve@example.com", "eve", "");
        assertEquals(registration.getString(R.string.error_field_required),
                ((EditText) registration.findViewById(R.id.name)).getError().toString());
        assertNull(PhotoServer.get().user("eve@example.com"));
    }
}
