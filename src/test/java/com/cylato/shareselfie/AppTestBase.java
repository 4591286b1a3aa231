/*
 * Shared setup and helpers for the app's Robolectric tests. Before each test, the photo server is
 * installed and reset, a fixed device id is written to the secure settings and the network is
 * reported as connected. The helpers then drive the UI and poll with waitFor. waitFor idles the
 * main looper between checks, so results posted by background work are delivered before assertions
 * read them.
 */
package com.cylato.shareselfie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import photoserver.PhotoServer;

/**
 * Starts the app as a phone does: a device id, a connected network, and the photo server's
 * stand-in behind every http and https URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Written as ANDROID_ID, so the server keys this device's votes by this value.
     */
    static final String DEVICE_ID = "device-under-test";

    Application app;

    @Before
    public void startDevice() {
        PhotoServer.install();
        // Reset runs before every test, so users, pictures and votes changed by one test never
        // reach the next.
        PhotoServer.reset();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        setConnected(true);
    }

    void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True sets a connected wifi network as the active one; false sets no active network at
        // all.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (!connected) {
            // Clearing every network as well leaves no connected type of any kind; MainDialogsTest
            // adds a mobile one back to test the fallback.
            shadowOf(cm).clearAllNetworks();
        }
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 seconds. Each round idles the main looper first, so
        // callbacks posted by background tasks run before the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pages as a swipe does: the page scrolls into place while time passes, then the pager settles. */
    static void page(ViewPager pager, int item) {
        pager.setCurrentItem(item);
        // idleFor moves the clock one second ahead, so the scroll animation has run its course
        // before computeScroll is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    /** Starts the app and waits for its first picture. */
    static ActivityController<MainActivity> startMain() {
        // setup() takes the activity through create, start and resume before the first picture is
        // awaited.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shownPicture(controller.get());
        return controller;
    }

    /** Drags a finger across the main screen from fromX to toX, as a user swipes. */
    static void swipe(MainActivity main, float fromX, float toX) {
        View layout = main.findViewById(R.id.layout);
        long now = SystemClock.uptimeMillis();
        // The down, move and up events are 50 ms apart on the line y 300, with the move halfway
        // between; for example, 400 to 200 moves through 300.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /**
     * The id of the picture on the main screen, once its bitmap shows. (A swipe faster than the
     * batch of more pictures empties the list until the batch comes.)
     */
    static String shownPicture(MainActivity main) {
        // The progress bar must be hidden as well as the list being filled, so a picture that is
        // still loading does not count as shown.
        waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE && !items(main).isEmpty());
        return ((PictureItem) items(main).get(0)).id;
    }

    private static List items(MainActivity main) {
        // currentCategory 1 reads the selfie list; any other value reads the belfie list.
        return main.currentCategory == 1 ? main.selfieItems : main.belfieItems;
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // Takes the most recent intent that has not yet been consumed; if the activity started
        // nothing, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Builds the started class with the same intent, so extras passed by the app reach the
            // new activity.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
