// Stand-in for the support library's FragmentActivity: a framework Activity whose fragments are
// reached through f().
package android.support.v4.app;

import android.app.Activity;

public class ai extends Activity {

    private ap fragments;

    // the fragment manager
    public ap f() {
        if (fragments == null) fragments = new ap(getFragmentManager());
        return fragments;
    }
}
