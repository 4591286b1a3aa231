/*
 * Starts the main screen as the app would and prints the category selected in the action bar and
 * the first selfie shown, without asserting anything.
 */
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
        // Indexed by the action bar's navigation index, so index 0 reads as the selfie category.
        String[] categories = {main.getString(R.string.selfie), main.getString(R.string.belfie)};
        PictureItem picture = (PictureItem) main.selfieItems.get(0);
        System.out.println("Category selected in the action bar: " + categories[main.getSupportActionBar().getSelectedNavigationIndex()]);
        System.out.println("Picture on screen: id " + picture.id + " (\"" + picture.name + "\")");
    }
}
