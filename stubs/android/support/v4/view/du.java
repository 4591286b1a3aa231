// Stand-in for the support library's ViewPager.OnPageChangeListener.
package android.support.v4.view;

public interface du {

    // page selected
    void a(int position);

    // page scrolled
    void a(int position, float positionOffset, int positionOffsetPixels);

    // scroll state changed (0 = idle)
    void b(int state);
}
