// Stand-in for the support library's ActionBarDrawerToggle: ties a DrawerLayout to the home
// button of the activity's framework ActionBar.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class a {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public a(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    // drawer opened
    public void a(View drawerView) {
        a();
    }

    // drawer closed
    public void b(View drawerView) {
        a();
    }

    // configuration changed
    public void a(Configuration newConfig) {
        a();
    }

    // options item selected: the home button opens or closes the drawer
    public boolean a(MenuItem item) {
        if (item.getItemId() != android.R.id.home) return false;
        View drawer = drawerLayout.getDrawerView();
        if (drawerLayout.j(drawer)) drawerLayout.i(drawer);
        else drawerLayout.e(Gravity.START);
        return true;
    }

    // syncState: the drawer image as home-as-up indicator, described by what a tap does
    public void a() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawerImageRes);
            boolean open = drawerLayout.j(drawerLayout.getDrawerView());
            actionBar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }
}
