/*
 * Writes debug lines and errors to the Android log under one fixed tag.
 */
package utils;

import android.util.Log;

public final class Logger2 {
    private static final String TAG = "Logger2";

    private Logger2() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable error) {
        // valueOf passes a null message on as the text null.
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
