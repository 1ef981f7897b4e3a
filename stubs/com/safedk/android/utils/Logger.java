/*
 * Stand-in for an SDK-monitoring library's logger (not available here): d writes to the log.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
