package io.flutter.plugins;

import androidx.annotation.NonNull;

import brirorel.flutter.BriroRelPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import ixtarel.flutter.IxtarelPlugin;

/**
 * Registers the app's plug-ins with the engine, as a Flutter app's generated registrant does.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new BriroRelPlugin());
        flutterEngine.getPlugins().add(new IxtarelPlugin());
    }
}
