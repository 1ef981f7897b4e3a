/*
 * Stand-in for the Flutter embedding (the engine cannot be had here): 
 * hands the host activity to an ActivityAware plug-in.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
