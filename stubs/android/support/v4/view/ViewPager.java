// Stand-in for the support library's ViewPager: a FrameLayout holding the current page and its
// neighbours, made through the adapter; only the current page is shown. No touch paging.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.ba;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private ba adapter;
    private du listener;
    private int currentItem;
    // page objects by position
    private final SparseArray<Object> items = new SparseArray<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ba adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, adapter.b() - 1));
        if (item == currentItem) return;
        currentItem = item;
        populate();
        if (listener != null) {
            listener.a(item);
            listener.b(0);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(du listener) {
        this.listener = listener;
    }

    // keeps pages currentItem - 1 .. currentItem + 1, destroying the others
    private void populate() {
        int count = adapter.b();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < currentItem - 1 || position > currentItem + 1 || position >= count) {
                Object object = items.valueAt(i);
                items.removeAt(i);
                adapter.a(this, position, object);
            }
        }
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
            if (items.indexOfKey(position) < 0) items.put(position, adapter.instantiateItem(this, position));
        }
        for (int i = 0; i < getChildCount(); i++) showIfCurrent(getChildAt(i));
    }

    // pages whose position is now -2 (POSITION_NONE) are made again; the current item is clamped
    private void dataSetChanged() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (adapter.a(items.valueAt(i)) == -2) {
                int position = items.keyAt(i);
                Object object = items.valueAt(i);
                items.removeAt(i);
                adapter.a(this, position, object);
            }
        }
        int item = Math.max(0, Math.min(currentItem, adapter.b() - 1));
        if (item != currentItem) setCurrentItem(item);
        else populate();
    }

    // page views are added by the fragment manager, possibly after populate()
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) showIfCurrent(child);
    }

    private void showIfCurrent(View child) {
        Object current = items.get(currentItem);
        boolean show = current != null && adapter.isViewFromObject(child, current);
        child.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
