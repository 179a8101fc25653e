// Stand-in for Flutter's Android embedding: io.flutter.plugin.common.MethodCall.
package io.flutter.plugin.common;

/** A method call: its name and its arguments. */
public final class MethodCall {
    public final String method;

    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
