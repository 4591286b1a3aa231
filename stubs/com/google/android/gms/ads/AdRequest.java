// Stand-in for Play services' AdRequest: a built ad request; it carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }
}
