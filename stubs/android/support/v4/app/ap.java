// Stand-in for the support library's FragmentManager: wraps the activity's framework FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class ap {

    final FragmentManager manager;

    ap(FragmentManager manager) {
        this.manager = manager;
    }
}
