// Stand-in for the support library's NavUtils: up navigation to the parent activity declared in
// the manifest (android:parentActivityName).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class bo {

    public static void a(Activity activity) {
        Intent up = activity.getParentActivityIntent();
        up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(up);
        activity.finish();
    }
}
