package com.cylato.shareselfie;

class MainImageErrorListener implements ImageFailListener {
    final MainActivity mainActivity;

    MainImageErrorListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onImageFailed(ImageObject imageObject) {
        Logger.logError("MainActivity - mServer - imageDownloadError() - " + imageObject.position);
        new ErrorReporter("MainActivity - mServer - imageDownloadError() - imageObject.category = " + imageObject.category + " | imageObject.id = " + imageObject.id + " | imageObject.position = " + imageObject.position);

        // The picture may have moved up since its download was asked for, and one that is gone
        // already leaves nothing to drop.
        int imagePosition = mainActivity.positionOf(imageObject);
        if(imagePosition < 0)
            return;
        PictureItem entry = null;
        if(Integer.parseInt(imageObject.category) == 1)
            entry = mainActivity.selfieErrorAt(imagePosition);
        else if(Integer.parseInt(imageObject.category) == 2)
            entry = mainActivity.belfieErrorAt(imagePosition);
        else {
            Logger.logError("MainActivity - Server - imageDownloadError() - category = " + imageObject.category);
            new ErrorReporter("MainActivity - Server - imageDownloadError() - category = " + imageObject.category);
        }

        // The item that moved into the failed one's place is reported with its id and URL, and
        // downloaded in its place; otherwise, a failure in the current category sets imageFailed
        // and reloads, except at position 1.
        if(entry != null) {
            mainActivity.errorReporter.reportImageError(imageObject.category, String.valueOf(imagePosition), entry.id, entry.url);
            mainActivity.server.downloadImage(imageObject.category, String.valueOf(imagePosition), entry.id, entry.url);
        }
        else if(mainActivity.currentCategory == Integer.parseInt(imageObject.category)) {
            mainActivity.imageFailed = true;
            if (imagePosition != 1)
                mainActivity.reloadImages();
        }
    }
}
