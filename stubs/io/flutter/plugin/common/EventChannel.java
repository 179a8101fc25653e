// Stand-in for Flutter's Android embedding: io.flutter.plugin.common.EventChannel.
package io.flutter.plugin.common;

/** The stream handler and event sink of a channel for a stream of events to Dart. */
public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
