package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's messenger: delivers a call from the host side to the handler
 * registered under a channel name.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * false when no handler is registered under the channel.
     */
    public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
        // Calls the handler at once and returns whether one exists; Flutter's send takes encoded
        // bytes and returns nothing.
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null)
            return false;
        handler.onMethodCall(call, result);
        return true;
    }
}
