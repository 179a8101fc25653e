// Stand-in for Flutter's Android embedding: io.flutter.plugin.platform.PlatformViewRegistry.
package io.flutter.plugin.platform;

/** Where plugins register the factories of their view types. */
public interface PlatformViewRegistry {
    /** False when a factory is already registered for that view type. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
