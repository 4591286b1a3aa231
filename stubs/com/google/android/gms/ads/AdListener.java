// Stand-in for Play services' AdListener: ad events, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    // closed
    public void a() {
    }

    // left the application
    public void b() {
    }

    // opened
    public void c() {
    }

    // loaded
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
