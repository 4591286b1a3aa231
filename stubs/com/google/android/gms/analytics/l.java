// Stand-in for Play services' HitBuilders.EventBuilder; the keys are the Measurement Protocol's.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class l {

    private final Map<String, String> hit = new HashMap<>();

    public l() {
        hit.put("&t", "event");
    }

    // category
    public l a(String category) {
        hit.put("&ec", category);
        return this;
    }

    // action
    public l b(String action) {
        hit.put("&ea", action);
        return this;
    }

    // label
    public l c(String label) {
        hit.put("&el", label);
        return this;
    }

    // build
    public Map<String, String> a() {
        return new HashMap<>(hit);
    }
}
