package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine: a method call from the Flutter side.
 */
public class MethodCall {
    /**
     * Flutter's MethodCall also carries arguments; this stub has only the name.
     */
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
