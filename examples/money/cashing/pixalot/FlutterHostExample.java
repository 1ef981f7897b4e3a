/*
 * Runs MainActivity under Robolectric and acts as the Dart end of two method channels, "brirorel"
 * and "ixtarel". Calls go into the activity's engine through its DartExecutor as if they came from
 * Dart, and send prints how each one was answered. A Dart handler on "brirorel" prints any call
 * the Java side pushes back toward Dart. After the activity is destroyed, one more call shows what
 * the channel does once its host is gone.
 */
package money.cashing.pixalot;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity and plays the Dart side of both channels, printing every reply. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostExample {

    /**
     * Turns alternating key/value strings into the argument map, sends the call, and prints one
     * outcome line. For example, "api_key", "k", "user_id", "u" gives {api_key=k, user_id=u}.
     * pairs must have an even length, or pairs[i + 1] throws ArrayIndexOutOfBoundsException.
     */
    private static void send(DartExecutor dart, String channel, String method, String... pairs) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            arguments.put(pairs[i], pairs[i + 1]);
        }
        // The label is built before sending so every outcome line names its call, for example
        // "ixtarel.init{api_key=k}". HashMap does not promise key order, so keys may print in a
        // different order than they were passed.
        String call = channel + "." + method + arguments;
        // This is a one-element array because the anonymous Result can only capture effectively
        // final locals. It records whether any reply method ran before sendFromDart returned.
        boolean[] replied = new boolean[1];
        boolean handled = dart.sendFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replied[0] = true;
                System.out.println(call + " -> success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replied[0] = true;
                System.out.println(call + " -> error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                replied[0] = true;
                System.out.println(call + " -> notImplemented");
            }
        });
        // The flag is read right after sendFromDart returns, so a reply that comes later is
        // reported here as "handled, no reply".
        if (!handled) {
            System.out.println(call + " -> no handler on the channel");
        } else if (!replied[0]) {
            System.out.println(call + " -> handled, no reply");
        }
    }

    @Test
    public void run() {
        // setup() drives the activity through create, start and resume, so its Flutter engine
        // exists before it is read on the next line.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        // The handler is registered before any call is sent, so a Java-to-Dart message made while
        // a call is being handled is printed too.
        dart.setDartHandler("brirorel", call -> System.out.println("Java -> Dart on brirorel: " + call));

        send(dart, "brirorel", "init", "appKey", "demo-key");
        send(dart, "brirorel", "isInteractiveReady", "placementId", "home");
        send(dart, "brirorel", "openInteractive", "placementId", "home");
        send(dart, "brirorel", "setUserId", "uid", "user-1");
        // An "unknown" method name on each channel shows the reply for a method outside the ones
        // used here.
        send(dart, "brirorel", "unknown");
        send(dart, "ixtarel", "init", "api_key", "k");
        // The same init is sent twice, once with only api_key and once with all three keys, so
        // both replies can be compared.
        send(dart, "ixtarel", "init", "api_key", "k", "api_secret", "s", "user_id", "user-1");
        send(dart, "ixtarel", "showOfferWall");
        send(dart, "ixtarel", "unknown");

        // Pause, stop and destroy run in lifecycle order.
        controller.pause().stop().destroy();
        System.out.println("MainActivity destroyed");
        // This call reuses the executor captured before destroy, so it shows how the channel
        // answers without a live activity.
        send(dart, "brirorel", "isOfferWallReady", "placementId", "home");
    }
}
