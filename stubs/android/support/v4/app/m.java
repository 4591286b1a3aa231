// Stand-in for the support library's ActivityCompat menu helper: invalidateOptionsMenu.
package android.support.v4.app;

import android.app.Activity;

public class m {

    public static boolean a(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }
}
