/*
 * Spinner adapter over the given strings that reports a single view type, so any recycled row view
 * can be reused for any position.
 */
package com.cylato.shareselfie;

import android.content.Context;

class MainPicturesAdapter extends ActionBarSpinnerAdapter {

    final MainActivity mainActivity;

    MainPicturesAdapter(MainActivity mainActivity, Context context, String[] strItems) {
        super(context, strItems);
        this.mainActivity = mainActivity;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
