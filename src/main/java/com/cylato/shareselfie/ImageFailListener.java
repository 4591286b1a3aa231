/*
 * Callback that receives an ImageObject whose bitmap stayed null after download or decoding.
 */
package com.cylato.shareselfie;

public interface ImageFailListener {
    void onImageFailed(ImageObject imageObject);
}
