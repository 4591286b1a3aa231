/*
 * Receives downloaded images for MainActivity and routes each one by its string category: 1 goes
 * to onSelfieDownloaded, 2 goes to onBelfieDownloaded, and any other value is logged and reported.
 * A null or recycled bitmap is logged, reported and shown to the user as a load-error toast.
 */
package com.cylato.shareselfie;

import android.widget.Toast;

class MainImageDownloadListener implements ImageLoadListener {

    final MainActivity mainActivity;

    MainImageDownloadListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onImageLoaded(ImageObject imageObject) {
        Logger.logInfo("MainActivity - mServer - imageDownloaded() - " + imageObject.position + "   |   mCurrentPictureId: " + mainActivity.currentImageId);

        if(imageObject.bitmap != null && !imageObject.bitmap.isRecycled()) {
            // category is parsed as a decimal int, so a non-numeric string throws
            // NumberFormatException before either branch runs.
            if(Integer.parseInt(imageObject.category) == 1)
                mainActivity.onSelfieDownloaded(imageObject);
            else if(Integer.parseInt(imageObject.category) == 2)
                mainActivity.onBelfieDownloaded(imageObject);
            else {
                Logger.logError("MainActivity - Server - imageDownloaded() - category = " + imageObject.category);
                new ErrorReporter("MainActivity - Server - imageDownloaded() - category = " + imageObject.category);
            }
        }
        else {
            Logger.logError("MainActivity - mServer - imageDownloaded() | imageObject.bitmap == null || imageObject.bitmap.isRecycled()");
            new ErrorReporter("MainActivity - mServer - imageDownloaded() | imageObject.bitmap == null");

            Toast.makeText(mainActivity.self, R.string.error_load_image, Toast.LENGTH_LONG).show();
        }
    }
}
