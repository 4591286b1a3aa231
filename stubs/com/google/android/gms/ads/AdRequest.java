// Stand-in for Play services' AdRequest: a built ad request; it carries nothing here, and its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
