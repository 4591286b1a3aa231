// Stand-in for the support library's ActionBar.OnNavigationListener (list navigation).
package android.support.v7.a;

public interface d {

    // item selected
    boolean a(int position, long id);
}
