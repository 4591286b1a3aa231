package com.cylato.shareselfie;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The application. It holds the analytics tracker that the screens share.
 */
public class Selfie extends Application {

    private com.google.android.gms.analytics.q tracker;

    synchronized com.google.android.gms.analytics.q getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("ANALYTICS_TRACKING_ID");
        }
        return tracker;
    }
}
