// Stand-in for Play services' AdRequest.Builder.
package com.google.android.gms.ads;

public class f {

    // build
    public AdRequest a() {
        return new AdRequest();
    }
}
