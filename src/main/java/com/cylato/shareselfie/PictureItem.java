/*
 * A mutable holder with every field public, so code holding an item can set the bitmap after a
 * download while keeping the same id and url.
 */
package com.cylato.shareselfie;

import android.graphics.Bitmap;

/**
 * One picture from the server: its id, title, address, the bitmap once downloaded, and its count
 * of positive ratings.
 */
public class PictureItem {

    public String id;
    public String name;
    public String url;
    public Bitmap bitmap;
    public int thumbUpCount;

    public PictureItem(String id, String title, String url, Bitmap bitmap, int positiveRating) {
        this.id = id;
        // The title parameter is stored as name, and positiveRating as thumbUpCount.
        this.name = title;
        this.url = url;
        this.bitmap = bitmap;
        this.thumbUpCount = positiveRating;
    }
}
