// Stand-in for Play services' analytics Tracker: no network; sent hits are kept in hits.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    // every hit sent, oldest first
    public final List<Map<String, String>> hits = new ArrayList<>();

    Tracker() {
    }

    // nothing to do here
    public void enableExceptionReporting(boolean enabled) {
    }

    // nothing to do here
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
