package com.cylato.shareselfie;

import android.content.Context;

class MainPicturesAdapter extends ActionBarSpinnerAdapter {

    final MainActivity mainActivity;

    MainPicturesAdapter(MainActivity _m, Context context, String[] strItems) {
        super(context, strItems);
        mainActivity = _m;
    }

    @Override
    public int getViewTypeCount() {
        // Only one view type, so every row's view can be recycled for any other row.
        return 1;
    }
}
