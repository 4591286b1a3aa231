// Stand-in for the support library's DrawerLayout: a FrameLayout whose first child is the content
// and whose drawer (the child with layout_gravity start or left, else the last child) is shown
// over it when open and hidden when closed. No dragging.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    private android.support.v4.app.a listener;
    private View drawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getDrawerView().setVisibility(GONE);
    }

    // Used by the drawer toggle.
    public View getDrawerView() {
        if (drawer == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // START carries LEFT's bits
                int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
                if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) drawer = child;
            }
            if (drawer == null) drawer = getChildAt(getChildCount() - 1);
        }
        return drawer;
    }

    // setDrawerShadow: no shadow is drawn
    public void a(int shadowDrawableRes, int gravity) {
    }

    // openDrawer
    public void e(int gravity) {
        View drawerView = getDrawerView();
        if (drawerView.getVisibility() == VISIBLE) return;
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
        if (listener != null) listener.a(drawerView);
    }

    // closeDrawer
    public void i(View drawerView) {
        if (drawerView.getVisibility() != VISIBLE) return;
        drawerView.setVisibility(GONE);
        if (listener != null) listener.b(drawerView);
    }

    // isDrawerOpen
    public boolean j(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }

    public void setDrawerListener(android.support.v4.app.a toggle) {
        listener = toggle;
    }
}
