// Stand-in for Play services' analytics Tracker: no network; sent hits are kept in hits.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class q {

    // every hit sent, oldest first
    public final List<Map<String, String>> hits = new ArrayList<>();

    q() {
    }

    // enableExceptionReporting: nothing to do here
    public void c(boolean enabled) {
    }

    // enableAutoActivityTracking: nothing to do here
    public void b(boolean enabled) {
    }

    // send
    public void a(Map<String, String> hit) {
        hits.add(hit);
    }
}
