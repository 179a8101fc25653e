// Stand-in for Flutter's Android embedding: io.flutter.embedding.engine.plugins.PluginRegistry.
package io.flutter.embedding.engine.plugins;

/** The plugins attached to an engine, one per class. */
public interface PluginRegistry {
    /** Attaches the plugin to the engine, unless one of its class is already there. */
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
