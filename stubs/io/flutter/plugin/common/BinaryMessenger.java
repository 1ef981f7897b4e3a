/*
 * Stand-in for the Flutter embedding (the engine cannot be had here): 
 * the channel plumbing between Java and the Dart side, carrying method calls instead of bytes.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Java side: the handler that calls from Dart on this channel reach; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Java side: hands a call to the Dart-side handler of this channel. */
    void invokeMethod(String channel, MethodCall call);
}
