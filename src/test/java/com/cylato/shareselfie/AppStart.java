package com.cylato.shareselfie;

import org.junit.Test;

/**
 * The app's start (see the README): launches MainActivity against the photo server's stand-in and
 * prints what the first screen shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startMain().get();
        int selected = main.getActionBar().getSelectedNavigationIndex();
        System.out.println("Category selected: " + main.getActionBar().getNavigationItemCount() + " categories, showing \""
                + new MainPicturesAdapter(main, main, new String[] {main.getString(R.string.selfie), main.getString(R.string.belfie)}).getItem(selected)
                + "\" (category " + main.currentCategory + ")");
        System.out.println("Picture on screen: id " + ((PictureItem) main.selfieItems.get(0)).id
                + ", \"" + ((PictureItem) main.selfieItems.get(0)).name + "\"");
    }
}
