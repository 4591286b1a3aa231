// Stand-in for Play services' AdSize, in dp.
package com.google.android.gms.ads;

public class AdSize {

    // drawn 320 x 50 here
    public static final AdSize SMART_BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
