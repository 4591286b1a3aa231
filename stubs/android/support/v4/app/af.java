// Stand-in for the support library's Fragment: a framework Fragment whose view is made by a(...).
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class af extends Fragment {

    // makes the fragment's view (onCreateView)
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // setArguments
    public void g(Bundle args) {
        setArguments(args);
    }

    // getArguments
    public Bundle g() {
        return getArguments();
    }

    // getActivity
    public Activity h() {
        return getActivity();
    }
}
