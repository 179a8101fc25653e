// Stand-in for Flutter's Android embedding: io.flutter.plugin.common.MethodChannel.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;

/** A named channel for method calls between the platform and Dart. */
public class MethodChannel {
    private static final String TAG = "MethodChannel#";

    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Calls a Dart method; every caller here passes a null callback, so Dart's answer is not read. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // The callback is ignored, unlike Flutter, which decodes Dart's reply envelope and calls
        // success, error or notImplemented on it.
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), null);
    }

    /** Handles the calls Dart makes on this channel; null removes the handler. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(handler));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final class IncomingMethodCallHandler implements BinaryMessenger.BinaryMessageHandler {
        private final MethodCallHandler handler;

        IncomingMethodCallHandler(MethodCallHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, final BinaryMessenger.BinaryReply reply) {
            final MethodCall call = codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(
                        call,
                        new Result() {
                            @Override
                            public void success(Object result) {
                                reply.reply(codec.encodeSuccessEnvelope(result));
                            }

                            @Override
                            public void error(String errorCode, String errorMessage, Object errorDetails) {
                                reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                            }

                            @Override
                            public void notImplemented() {
                                reply.reply(null);
                            }
                        });
            } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), Log.getStackTraceString(e)));
            }
        }
    }
}
