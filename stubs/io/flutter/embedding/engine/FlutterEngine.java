// Stand-in for Flutter's Android embedding: io.flutter.embedding.engine.FlutterEngine.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * The engine: its messenger to Dart (the DartExecutor), its plugins and its platform views. There
 * is no Dart VM here; the Dart side is played through the DartExecutor.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        dartExecutor = new DartExecutor();
        platformViewsController = new PlatformViewsController();
        platformViewsController.attach(context, dartExecutor);
        pluginRegistry = new FlutterEngineConnectionRegistry(
                new FlutterPlugin.FlutterPluginBinding(dartExecutor, platformViewsController.getRegistry()));
    }

    /** Detaches every plugin and disposes the platform views. */
    public void destroy() {
        pluginRegistry.removeAll();
        platformViewsController.detach();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
