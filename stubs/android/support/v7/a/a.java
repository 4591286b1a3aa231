// Stand-in for the support library's ActionBar: hands each call on to the framework ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.widget.SpinnerAdapter;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void b(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }

    public void c(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void d(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void e(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    // navigation mode: 0 standard, 1 list (the framework's NAVIGATION_MODE_* values)
    public void b(int mode) {
        actionBar.setNavigationMode(mode);
    }

    // list navigation items and their listener
    public void a(SpinnerAdapter adapter, d listener) {
        actionBar.setListNavigationCallbacks(adapter, (position, id) -> listener.a(position, id));
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}
