// Stand-in for Flutter's io.flutter.embedding.engine.systemchannels.KeyEventChannel (not served): only the handler of the framework's answer.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    /** Told whether the framework handled a key event. */
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
