/*
 * Checks that the app's share action and every control on the about screen start the expected
 * intent. Each click is read back from Robolectric's record of started activities, so each check
 * must take the intent right after its own click. The license control shows a dialog instead of
 * starting an activity, so its text is read from the latest dialog.
 */
package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutTest extends AppTestBase {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.cylato.shareselfie";

    /**
     * Clicks a control and returns the intent it started; this is null if the click started
     * nothing.
     */
    private static Intent pressed(AboutActivity about, int control) {
        about.findViewById(control).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    /**
     * Sharing starts a chooser, so the send intent sits inside it as EXTRA_INTENT and must carry
     * the store link as its text.
     */
    private static void assertShared(Intent chooser) {
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachControlOpensItsTargetAndShareOffersTheStoreLink() {
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertShared(shadowOf(main).getNextStartedActivity());

        shadowOf(main).clickMenuItem(R.id.action_about);
        AboutActivity about = next(main);
        // Contact also goes through a chooser, so the mail address is the data of the wrapped
        // intent rather than of the started one.
        Intent contact = pressed(about, R.id.about_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@example.com", contact.getDataString());
        assertEquals("https://www.facebook.com/ExampleStudio", pressed(about, R.id.about_facebook).getDataString());
        assertEquals("https://plus.google.com/000000000000000000000/posts", pressed(about, R.id.about_google_plus).getDataString());
        assertEquals("https://twitter.com/ExampleStudio", pressed(about, R.id.about_twitter).getDataString());
        assertEquals(STORE, pressed(about, R.id.about_google_play).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", pressed(about, R.id.action_show_apps).getDataString());
        assertShared(pressed(about, R.id.action_share));

        about.findViewById(R.id.about_license).performClick();
        AlertDialog license = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(about.getString(R.string.license_text), shadowOf(license).getMessage());
    }
}
