// Stand-in for Flutter's Android embedding: io.flutter.plugin.common.FlutterException.
package io.flutter.plugin.common;

/** An error envelope received in reply to a method call. */
public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
