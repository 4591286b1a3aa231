package com.cylato.shareselfie;

// -------------------------------------------------------------------------------------------------
// OnNavigationListener - Utilities
//==================================================================================================
class NavigationListener implements android.support.v7.a.d {
    //==============================================================================================
    final MainActivity activity;

    NavigationListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean a(int itemPosition, long itemId) {
        // itemPosition is zero-based and category numbers start at 1, so position 0 selects
        // category 1. Selecting the category already shown does nothing.
        if(activity.category != (itemPosition + 1)) {
            // The animations are removed so the first picture of the new category replaces the old
            // one with no transition.
            activity.imageSwitcher .setInAnimation (null);
            activity.imageSwitcher .setOutAnimation(null);

            activity.category = itemPosition + 1;
            // Before the pictures are loaded, only the category number is stored.
            if(activity.picturesLoaded) {
                activity.clearCurrentPicture();

                if (activity.category == 1) {
                    if (activity.categoryOnePictures != null && activity.categoryOnePictures.size() > 0) {
                        PictureItem item = activity.categoryOnePictures.get(0);
                        activity.pictureLoader.loadPicture(String.valueOf(1), String.valueOf(0), item.id, item.url);

                        // With a single picture in the list, the next swipe shows the
                        // no-more-pictures message instead of loading.
                        activity.lastPicture = activity.categoryOnePictures.size() == 1;
                    } else {
                        activity.showNoMorePictures();
                    }
                } else if (activity.category == 2) {
                    if (activity.categoryTwoPictures != null && activity.categoryTwoPictures.size() > 0) {
                        PictureItem item = activity.categoryTwoPictures.get(0);
                        activity.pictureLoader.loadPicture(String.valueOf(2), String.valueOf(0), item.id, item.url);

                        activity.lastPicture = activity.categoryTwoPictures.size() == 1;
                    } else {
                        activity.showNoMorePictures();
                    }
                } else {
                    // Any category other than 1 or 2 is logged and reported, and no picture is
                    // loaded.
                    Logger.logError("MainActivity - onNavigationItemSelected() - category = " + String.valueOf(activity.category));
                    new ErrorReporter("MainActivity - onNavigationItemSelected() - category = " + String.valueOf(activity.category));
                }
            }
        }

        // Returns true on every path, including reselection.
        return true;
    }
    //==============================================================================================
}
