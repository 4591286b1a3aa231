// Stand-in for Play services' AdSize, in dp.
package com.google.android.gms.ads;

public class g {

    // the banner size
    public static final g g = new g(320, 50);

    public final int width;
    public final int height;

    g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
