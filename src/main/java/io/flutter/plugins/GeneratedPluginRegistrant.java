/*
 * Adds the app's one plugin to a Flutter engine's plugin registry.
 */
package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.Keep;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine; FlutterActivity finds it by name.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    // A failure to create or add the plugin is logged and swallowed, so the engine still starts
    // without it.
    try {
      flutterEngine.getPlugins().add(new com.ixvavia.plugin.xcflutterplugin.XCFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin xc_flutter_plugin, com.ixvavia.plugin.xcflutterplugin.XCFlutterPlugin", e);
    }
  }
}
