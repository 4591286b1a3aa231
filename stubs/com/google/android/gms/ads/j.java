// Stand-in for Play services' InterstitialAd: no network and no real ads; loading marks it loaded
// and reports so on the main thread, and showing it uses it up, reporting opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j {

    private AdListener listener;
    private boolean loaded;

    public j(Context context) {
    }

    // setAdUnitId: no real ads, the unit id is not used
    public void a(String adUnitId) {
    }

    // setAdListener
    public void a(AdListener listener) {
        this.listener = listener;
    }

    // loadAd
    public void a(AdRequest request) {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.d();
        });
    }

    // isLoaded
    public boolean a() {
        return loaded;
    }

    // show
    public void b() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.c();
            listener.a();
        }
    }
}
