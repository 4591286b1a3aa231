/*
 * Builds the image views a ViewSwitcher flips between; each makeView call returns a new,
 * unattached ImageView.
 */
package com.cylato.shareselfie;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

// -------------------------------------------------------------------------------------------------
// Toggle Listeners / ViewSwitcher - Utilities
//==================================================================================================
class ImageViewFactory implements ViewSwitcher.ViewFactory {
    //==============================================================================================
    final MainActivity activity;

    ImageViewFactory(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public View makeView() {
        // Built on the application context, so the view holds no reference to the activity itself.
        ImageView imageView = new ImageView(activity.getApplicationContext());

        // FIT_CENTER scales the whole picture to fit inside the view, keeping its aspect ratio and
        // centring it, so nothing is cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FrameLayout parameters because a ViewSwitcher is a FrameLayout; MATCH_PARENT both ways
        // so each image fills the switcher.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
    //==============================================================================================
}
