// Stand-in for Flutter's Android embedding: io.flutter.plugin.platform.PlatformViewFactory.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/** Creates the platform views of one view type. */
public abstract class PlatformViewFactory {
    private final MessageCodec<Object> createArgsCodec;

    /** createArgsCodec decodes the creation parameters Dart passes with "create". */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final MessageCodec<Object> getCreateArgsCodec() {
        return createArgsCodec;
    }
}
