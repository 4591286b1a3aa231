/*
 * Changes the main screen's picture category when a list item is chosen and, once data has loaded,
 * starts downloading the first picture of the new category. The position, counted from 0, maps to
 * category position plus one: 0 selects the selfie list, 1 the belfie list. Choosing the category
 * already shown changes nothing.
 */
package com.cylato.shareselfie;

import android.support.v7.app.ActionBar;

// -------------------------------------------------------------------------------------------------
// OnNavigationListener - Utilities
//==================================================================================================
class NavigationListener implements ActionBar.OnNavigationListener {
    //==============================================================================================
    final MainActivity activity;

    NavigationListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        if(activity.currentCategory != (itemPosition + 1)) {
            // Removing both animations lets the first picture of the new category replace the old
            // one without the switcher's transition; they are not restored here.
            activity.imageSwitcher .setInAnimation (null);
            activity.imageSwitcher .setOutAnimation(null);

            activity.currentCategory = itemPosition + 1;
            // Before data has loaded only the category number changes; nothing is cleared or
            // downloaded.
            if(activity.dataLoaded) {
                activity.clearCurrentPicture();

                if (activity.currentCategory == 1) {
                    if (activity.selfieItems != null && activity.selfieItems.size() > 0) {
                        PictureItem item = (PictureItem) activity.selfieItems.get(0);
                        // Sends the category and index 0 as strings with the item's id and url; a
                        // single-item list sets endOfList true so that picture counts as the last,
                        // while two or more leave it false.
                        activity.server.downloadImage(String.valueOf(1), String.valueOf(0), item.id, item.url);

                        activity.endOfList = activity.selfieItems.size() == 1;
                    } else {
                        // A null or empty list goes straight to the no-image state.
                        activity.noImageAction();
                    }
                } else if (activity.currentCategory == 2) {
                    if (activity.belfieItems != null && activity.belfieItems.size() > 0) {
                        PictureItem item = (PictureItem) activity.belfieItems.get(0);
                        activity.server.downloadImage(String.valueOf(2), String.valueOf(0), item.id, item.url);

                        activity.endOfList = activity.belfieItems.size() == 1;
                    } else {
                        activity.noImageAction();
                    }
                } else {
                    // Any other category, such as position 2 giving 3, is logged and passed to an
                    // ErrorReporter; nothing is loaded.
                    Logger.logError("MainActivity - onNavigationItemSelected() - category = " + String.valueOf(activity.currentCategory));
                    new ErrorReporter("MainActivity - onNavigationItemSelected() - category = " + String.valueOf(activity.currentCategory));
                }
            }
        }

        // Always true, marking the selection as handled even when nothing changed.
        return true;
    }
    //==============================================================================================
}
