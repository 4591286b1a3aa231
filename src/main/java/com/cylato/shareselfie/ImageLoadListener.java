/*
 * Callback that receives an ImageObject whose bitmap decoded successfully.
 */
package com.cylato.shareselfie;

public interface ImageLoadListener {
    void onImageLoaded(ImageObject imageObject);
}
