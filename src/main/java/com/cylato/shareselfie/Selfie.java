/*
 * Creates the analytics tracker on the first request and returns the same one afterwards;
 * synchronized keeps two threads from both creating one.
 */
package com.cylato.shareselfie;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. It holds the analytics tracker that the screens share.
 */
public class Selfie extends Application {

    private Tracker tracker;

    synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("ANALYTICS_TRACKING_ID");
        }
        return tracker;
    }
}
