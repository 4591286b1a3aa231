/*
 * Passes server results on to MainActivity. Per-category lists go to setSelfieData for 1 or
 * setBelfieData for 2, initial loads set both, and top sections are copied into a String array.
 * Unknown categories and empty top sections are logged and reported, and onTopImages does nothing.
 */
package com.cylato.shareselfie;

import android.util.SparseArray;
import android.widget.Toast;

import java.util.List;

class MainServerListener implements ServerDataListener {
    final MainActivity mainActivity;

    MainServerListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCategoryImages(int category, List data) {
        Logger.logInfo("MainActivity - mServer - dataLoaded()");
        if(category == 1)
            mainActivity.setSelfieData(data);
        else if(category == 2)
            mainActivity.setBelfieData(data);
        else {
            Logger.logError("MainActivity - Server - dataLoaded() - category = " + String.valueOf(category));
            new ErrorReporter("MainActivity - Server - dataLoaded() - category = " + String.valueOf(category));
        }
    }

    @Override
    public void onTopImages(SparseArray array) {
    }

    @Override
    public void onInitImages(List selfies, List belfies) {
        mainActivity.setSelfieData(selfies);
        mainActivity.setBelfieData(belfies);
    }

    @Override
    public void onTopSections(SparseArray array) {
        Logger.logInfo("MainActivity - mServer - topSectionsLoaded()");

        // A null or empty array leaves topSections unchanged and only shows an error toast.
        if (array == null || array.size() == 0) {
            Logger.logError("MainActivity - topSectionsLoaded() | array == null || array.size() == 0");
            new ErrorReporter("MainActivity - mServer - topSectionsLoaded() | array == null || array.size() == 0");

            Toast.makeText(mainActivity.self, R.string.error_load_top_sections, Toast.LENGTH_LONG).show();
        }
        else {
            // Values are copied in SparseArray key order, which is ascending, and the keys are
            // dropped; for example {5:"a", 2:"b"} gives ["b","a"]. Each value is cast to String,
            // so a non-String value throws ClassCastException.
            mainActivity.topSections = new String[array.size()];
            for (int i = 0; i < array.size(); i++)
                mainActivity.topSections[i] = (String) array.get(array.keyAt(i));
        }
    }
}
