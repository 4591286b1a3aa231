/*
 * Plain holder for an image's category, position and id, all kept as strings, plus its Bitmap;
 * every field is public and mutable.
 */
package com.cylato.shareselfie;

import android.graphics.Bitmap;

public class ImageObject {

    public String category;
    public String position;
    public String id;
    public Bitmap bitmap;

    public ImageObject(String _category, String _position, String _id, Bitmap _bitmap) {
        category = _category;
        position = _position;
        id = _id;
        bitmap = _bitmap;
    }
}
