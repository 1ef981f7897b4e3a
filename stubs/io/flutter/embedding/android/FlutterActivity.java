/*
 * Stand-in for the Flutter embedding (the engine cannot be had here): 
 * creates the engine, registers the app's plug-ins through
 * io.flutter.plugins.GeneratedPluginRegistrant (by reflection, as the real embedding does) and
 * attaches itself to them; on destroy it detaches and destroys the engine. Nothing is drawn.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            Log.w("FlutterActivity", "No plug-ins registered: " + e);
        }
        flutterEngine.getPlugins().attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
