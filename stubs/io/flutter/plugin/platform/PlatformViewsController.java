// Stand-in for Flutter's Android embedding: io.flutter.plugin.platform.PlatformViewsController.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Creates and disposes platform views as Dart asks on the "flutter/platform_views" channel:
 * "create" with {id, viewType, params (creation params encoded by the factory's codec)}, and
 * "dispose" with the id. Created views are added to the host's view, when one is attached.
 */
public class PlatformViewsController {
    private final PlatformViewRegistryImpl registry = new PlatformViewRegistryImpl();
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();
    private Context context;
    private ViewGroup flutterView;
    private MethodChannel channel;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** Starts serving the platform views channel; views are created with this context. */
    public void attach(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "flutter/platform_views", StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "create":
                    create(call.arguments(), result);
                    break;
                case "dispose":
                    dispose((Integer) call.arguments);
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
            }
        });
    }

    public void detach() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        for (int i = 0; i < platformViews.size(); i++) {
            platformViews.valueAt(i).dispose();
        }
        platformViews.clear();
        context = null;
    }

    /** The view that shows the created platform views. */
    public void attachToView(ViewGroup flutterView) {
        this.flutterView = flutterView;
    }

    public void detachFromView() {
        flutterView = null;
    }

    public View getPlatformViewById(int viewId) {
        PlatformView platformView = platformViews.get(viewId);
        return platformView == null ? null : platformView.getView();
    }

    private void create(Map<String, Object> args, MethodChannel.Result result) {
        // Only id, viewType and params are read; Flutter's controller also reads the width, height
        // and layout direction Dart sends with "create".
        final int viewId = (Integer) args.get("id");
        final String viewType = (String) args.get("viewType");
        final PlatformViewFactory factory = registry.getFactory(viewType);
        if (factory == null) {
            result.error("error", "Trying to create a platform view of unregistered type: " + viewType, null);
            return;
        }
        Object createParams = null;
        if (args.containsKey("params")) {
            createParams = factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap((byte[]) args.get("params")));
        }
        final PlatformView platformView = factory.create(context, viewId, createParams);
        platformViews.put(viewId, platformView);
        final View view = platformView.getView();
        // Added with no size or position, unlike Flutter, which sizes and places each view from
        // what Dart sends.
        if (flutterView != null && view != null) {
            flutterView.addView(view);
        }
        result.success(null);
    }

    private void dispose(int viewId) {
        final PlatformView platformView = platformViews.get(viewId);
        if (platformView == null) {
            return;
        }
        platformViews.remove(viewId);
        final View view = platformView.getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        platformView.dispose();
    }
}
