/*
 * Thin wrappers over android.util.Log, so every message from the app shares the tag below at info,
 * debug or error level.
 */
package com.cylato.shareselfie;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
final class Logger {

    private static final String TAG = "Selfie";

    static void logInfo(String message) {
        Log.i(TAG, message);
    }

    static void logDebug(String message) {
        Log.d(TAG, message);
    }

    static void logError(String message) {
        Log.e(TAG, message);
    }
}
