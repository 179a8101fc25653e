package com.telnono.peanutcloud;

import com.ixvavia.flutter.api.XCNativeChannel;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Plays the Dart side of the app: what it sends goes through the engine's messenger as encoded bytes. */
public final class DartSide {

    /** The reply of a channel that nothing handles (Dart's MissingPluginException / notImplemented). */
    public static final Object NO_HANDLER = new Object();

    private final FlutterEngine engine;

    public DartSide(FlutterEngine engine) {
        this.engine = engine;
    }

    /** Sends a message; the holder gets the decoded reply (NO_HANDLER for a null reply) once it arrives. */
    public AtomicReference<Object> send(String channel, MessageCodec<Object> codec, Object message) {
        AtomicReference<Object> reply = new AtomicReference<>();
        engine.getDartExecutor().handleMessageFromDart(channel, codec.encodeMessage(message),
                bytes -> reply.set(bytes == null ? NO_HANDLER : codec.decodeMessage(bytes)));
        return reply;
    }

    /** Calls an XCNativeApi method as Pigeon's Dart code does; the reply is [result] or [code, message, details]. */
    public AtomicReference<Object> pigeon(String method, Object... args) {
        return send("dev.flutter.pigeon.xc_flutter_plugin.XCNativeApi." + method, XCNativeChannel.XCNativeApi.getCodec(),
                args.length == 0 ? null : new ArrayList<>(Arrays.asList(args)));
    }

    /** Invokes a method on a method channel; the holder gets the result, the FlutterException of an error, or NO_HANDLER. */
    public AtomicReference<Object> invoke(String channel, String method, Object arguments) {
        AtomicReference<Object> reply = new AtomicReference<>();
        engine.getDartExecutor().handleMessageFromDart(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), bytes -> {
                    if (bytes == null) {
                        reply.set(NO_HANDLER);
                        return;
                    }
                    try {
                        reply.set(StandardMethodCodec.INSTANCE.decodeEnvelope(bytes));
                    } catch (FlutterException e) {
                        reply.set(e);
                    }
                });
        return reply;
    }

    /** Records the method calls the platform makes on the channel, answering each with success(null). */
    public List<MethodCall> listen(String channel) {
        List<MethodCall> calls = new CopyOnWriteArrayList<>();
        engine.getDartExecutor().setDartMessageHandler(channel, (bytes, reply) -> {
            calls.add(StandardMethodCodec.INSTANCE.decodeMethodCall(bytes));
            reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
        });
        return calls;
    }

    /** Creates a platform view as Flutter's framework does, with creation params encoded by the standard codec. */
    public AtomicReference<Object> createView(int id, String viewType, Object params) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("viewType", viewType);
        if (params != null) {
            ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(params);
            byte[] bytes = new byte[encoded.position()];
            encoded.flip();
            encoded.get(bytes);
            args.put("params", bytes);
        }
        return invoke("flutter/platform_views", "create", args);
    }

    public AtomicReference<Object> disposeView(int id) {
        return invoke("flutter/platform_views", "dispose", id);
    }
}
