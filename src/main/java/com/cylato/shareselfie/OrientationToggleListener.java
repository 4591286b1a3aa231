package com.cylato.shareselfie;

import android.view.View;
import android.widget.ImageView;

// -------------------------------------------------------------------------------------------------
// Toggle Listeners / ViewSwitcher - Utilities
//==================================================================================================
class OrientationToggleListener implements View.OnClickListener {
    //==============================================================================================
    final MainActivity activity;

    OrientationToggleListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The flag and the lock or unlock call always change together, so orientationLocked
        // matches the last call made here.
        if(activity.orientationLocked) {
            // Allow the orientation to switch
            activity.orientationLocked = false;
            activity.setSensorOrientation();

            // Update the image to indicate our new intent
            ((ImageView) v).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_orientation_disabled));
        } else {
            // Lock the orientation
            activity.orientationLocked = true;
            activity.toggleOrientation();

            // Update the image to indicate our new intent
            ((ImageView) v).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_orientation_enabled));
        }
    }
    //==============================================================================================
}
