// Stand-in for Flutter's Android embedding: io.flutter.embedding.engine.dart.DartExecutor.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's messenger. With no Dart VM, the Dart side is played by the caller:
 * handleMessageFromDart delivers a message as Dart would, and setDartMessageHandler receives what
 * the platform sends to Dart. Delivery is synchronous, on the calling thread.
 *
 * <p>Platform buffers cross as their bytes 0 to position (as the engine passes them on); buffers
 * from the Dart side cross as their bytes 0 to position, or 0 to limit when position is 0. The
 * receiver gets a fresh buffer positioned at 0.
 */
public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        final BinaryMessageHandler handler = dartHandlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(
                fromPlatform(message),
                reply -> {
                    if (callback != null) {
                        callback.reply(fromDart(reply));
                    }
                });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** The Dart side sends a message on the channel; the reply is null when nothing handles it. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        final BinaryMessageHandler handler = platformHandlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(fromDart(message), platformReply -> reply.reply(fromPlatform(platformReply)));
        } catch (RuntimeException e) {
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            reply.reply(null);
        }
    }

    /** The Dart side's handler for what the platform sends on the channel; null removes it. */
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    private static ByteBuffer fromPlatform(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        return copy(message, message.position());
    }

    private static ByteBuffer fromDart(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        return copy(message, message.position() > 0 ? message.position() : message.limit());
    }

    private static ByteBuffer copy(ByteBuffer message, int length) {
        final ByteBuffer source = message.duplicate();
        source.position(0);
        source.limit(length);
        final ByteBuffer copy = ByteBuffer.allocateDirect(length);
        copy.put(source);
        copy.flip();
        return copy;
    }
}
