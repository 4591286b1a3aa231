// Stand-in for the support library's FragmentStatePagerAdapter: each ViewPager page is a fragment
// added to the pager, and removed again when the page is destroyed.
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class ba {

    private final ap fragments;
    private final DataSetObservable observable = new DataSetObservable();
    private boolean started;

    public ba(ap fm) {
        fragments = fm;
    }

    // the page's fragment (getItem)
    public abstract af a(int position);

    // the page count (getCount)
    public abstract int b();

    // position of a page's object (getItemPosition): -1 unchanged, -2 none (recreate the page)
    public int a(Object object) {
        return -1;
    }

    // data changed (notifyDataSetChanged)
    public void c() {
        observable.notifyChanged();
    }

    // destroys the page (destroyItem)
    public void a(ViewGroup container, int position, Object object) {
        fragments.manager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    // Used by ViewPager. Page fragments restored with the activity are dropped first: the pager
    // makes its pages again.
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction transaction = fragments.manager.beginTransaction();
        if (!started) {
            for (Fragment old : fragments.manager.getFragments()) {
                if (old.getId() == container.getId()) transaction.remove(old);
            }
            started = true;
        }
        af fragment = a(position);
        transaction.add(container.getId(), fragment, "page:" + position).commitNowAllowingStateLoss();
        return fragment;
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
