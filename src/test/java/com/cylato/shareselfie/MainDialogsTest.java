/*
 * Covers what the main screen shows around loading: the first-run dialog, the no-network dialog,
 * the server's maintenance dialog and the orientation lock. Tests with a dialog up at start build
 * MainActivity directly instead of through startMain, because startMain waits for a first picture.
 * The preferences stay the same within one test, which the first-run test relies on.
 */
package com.cylato.shareselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import photoserver.PhotoServer;

public class MainDialogsTest extends AppTestBase {

    @Test
    public void theFirstStartShowsTheFirstRunDialogOnce() {
        MainActivity first = startMain().get();
        // The first start opens FirstRunDialog as its next activity.
        FirstRunDialog dialog = next(first);
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isFinishing());

        MainActivity second = startMain().get();
        // The second start in the same test reads the stored preferences and opens nothing.
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkRetryWaitsForAConnectionAndExitCloses() {
        setConnected(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.no_network_connection), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        // Retrying while still offline only shows a toast; the dialog stays up.
        assertTrue(dialog.isShowing());

        setConnected(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Once connected, retry closes the dialog and loading goes on to the first selfie.
        assertEquals("1", shownPicture(main));

        setConnected(false);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(other::isFinishing);
    }

    @Test
    public void withoutAnActiveNetworkAnotherConnectedOneLoadsWithoutTheDialog() {
        setConnected(false);
        // Only a mobile network is connected and none is active; the app still loads, without the
        // dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("1", shownPicture(main));
    }

    @Test
    public void maintenanceShowsTheServersDialogWhoseButtonCloses() {
        PhotoServer.get().maintenance = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The maintenance dialog comes from a server response, so the test waits for it rather
        // than reading it right after setup.
        waitFor(() -> main.server.maintenanceDialog != null);
        AlertDialog dialog = main.server.maintenanceDialog;
        assertTrue(dialog.isShowing());
        assertEquals(PhotoServer.get().maintenanceTitle, shadowOf(dialog).getTitle());
        assertEquals(PhotoServer.get().maintenanceMessage, shadowOf(dialog).getMessage());

        // Leaving with the dialog open sends the analytics event
        controller.pause().stop();
        // Stopping with the dialog open records a hit, and the first recorded hit's &ec value must
        // be ServerMessage.
        assertEquals("ServerMessage", ((Selfie) main.getApplication()).getTracker().hits.get(0).get("&ec"));

        // Pressing the neutral button finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void theRotationButtonLocksAndUnlocksTheOrientation() {
        MainActivity main = startMain().get();
        ImageView button = (ImageView) main.findViewById(R.id.action_screen_rotation);
        button.performClick();
        assertTrue(main.orientationLocked);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // The drawable shows the locked state after the first click and the unlocked one after the
        // second.
        assertEquals(R.drawable.ic_orientation_enabled, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertFalse(main.orientationLocked);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
        assertEquals(R.drawable.ic_orientation_disabled, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
