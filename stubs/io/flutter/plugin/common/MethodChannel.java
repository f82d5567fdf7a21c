package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine: a named channel whose handler the messenger calls.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * null unregisters the channel's handler.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error; this stub has only success and notImplemented.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
