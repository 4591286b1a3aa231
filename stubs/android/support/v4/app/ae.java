// Stand-in for the support library's DialogFragment: shows the dialog made by c(...) while the
// fragment is added, and removes the fragment when the dialog is dismissed.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class ae extends af {

    private Dialog dialog;

    // makes the dialog (onCreateDialog)
    public Dialog c(Bundle savedInstanceState) {
        return new Dialog(h());
    }

    // show(manager, tag)
    public void a(ap manager, String tag) {
        manager.manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = c(savedInstanceState);
        dialog.setOnDismissListener(d -> getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss());
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // the fragment is going away with its activity: close the window without removing it again
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
