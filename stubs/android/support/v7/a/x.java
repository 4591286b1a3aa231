// Stand-in for the support library's ActionBarActivity: an activity with fragments whose action
// bar is the framework one, reached through g().
package android.support.v7.a;

import android.support.v4.app.ai;

public class x extends ai {

    private a actionBar;

    // the action bar (getSupportActionBar)
    public a g() {
        if (actionBar == null) actionBar = new a(getActionBar());
        return actionBar;
    }

    // supportInvalidateOptionsMenu
    public void d() {
        invalidateOptionsMenu();
    }
}
