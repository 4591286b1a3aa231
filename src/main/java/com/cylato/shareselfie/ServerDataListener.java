/*
 * Receives parsed replies on the main thread; the image lists and topImages are null after a
 * non-ok result.
 */
package com.cylato.shareselfie;

import android.util.SparseArray;

import java.util.List;

public interface ServerDataListener {
    void onCategoryImages(int category, List serverImages);
    void onTopImages(SparseArray topImages);
    void onInitImages(List serverSelfies, List serverBelfies);
    void onTopSections(SparseArray topSections);
}
