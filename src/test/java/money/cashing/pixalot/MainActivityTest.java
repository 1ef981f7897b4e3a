/*
 * Runs MainActivity under Robolectric and talks to its Flutter engine as the Dart side would. Each
 * test sends MethodCalls on the "brirorel" or "ixtarel" channel through the engine's DartExecutor
 * and records the Java handler's answer in a Reply. The first test also registers a Dart-side
 * handler to catch calls Java sends back. Calls are checked by reading the state of BriroRel and
 * the Ixtarel singleton. The last test destroys the activity and checks that neither channel still
 * has a handler.
 */
package money.cashing.pixalot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixtarel.sdk.Ixtarel;
import com.spin.ok.gp.BriroRel;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** What the Dart side got back for one call. */
    static class Reply implements MethodChannel.Result {
        /**
         * Stays null until one of the three callbacks runs, and each callback overwrites it, so it
         * holds only the latest answer. For example, success(true) gives "success:true", and error
         * keeps only the code, not the message or details.
         */
        String outcome;

        @Override
        public void success(Object result) {
            outcome = "success:" + result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            outcome = "error:" + errorCode;
        }

        @Override
        public void notImplemented() {
            outcome = "notImplemented";
        }
    }

    /**
     * Pairs up alternating key and value items, so args("api_key", "k", "user_id", "u") gives
     * {api_key=k, user_id=u}. An odd count throws ArrayIndexOutOfBoundsException on the last key,
     * and a key that is not a String throws ClassCastException.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Reply send(DartExecutor dart, String channel, String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        // sendFromDart returns whether a handler is registered on the channel, so a detached
        // plugin fails here instead of leaving outcome null. Callers read outcome right after the
        // call returns, so the handler must answer within the call.
        assertTrue(dart.sendFromDart(channel, new MethodCall(method, arguments), reply));
        return reply;
    }

    @Test
    public void brirorelChannelReachesTheSdkAndReportsInteractiveClose() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
            List<MethodCall> fromJava = new ArrayList<>();
            // Calls that Java sends back on the "brirorel" channel are collected here, so the test
            // can count them and read their arguments.
            dart.setDartHandler("brirorel", fromJava::add);

            // With an empty appKey, init still reports success, but readiness comes back false and
            // openInteractive sends nothing back.
            assertEquals("success:null", send(dart, "brirorel", "init", args("appKey", "")).outcome);
            assertEquals("success:false", send(dart, "brirorel", "isOfferWallReady", args("placementId", "p1")).outcome);
            send(dart, "brirorel", "openInteractive", args("placementId", "p1"));
            assertTrue(fromJava.isEmpty());

            // A non-empty key makes all three readiness checks below true.
            send(dart, "brirorel", "init", args("appKey", "key"));
            assertEquals("success:true", send(dart, "brirorel", "isOfferWallReady", args("placementId", "p1")).outcome);
            assertEquals("success:true", send(dart, "brirorel", "isInteractiveReady", args("placementId", "p1")).outcome);
            assertEquals("success:true", send(dart, "brirorel", "isGSpaceReady", args("placementId", "p1")).outcome);
            // Opening interactive content reports its close to Dart during the call, with the
            // placement id as the bare argument rather than a map.
            assertEquals("success:null", send(dart, "brirorel", "openInteractive", args("placementId", "p7")).outcome);
            assertEquals(1, fromJava.size());
            assertEquals("onInteractiveClose", fromJava.get(0).method);
            assertEquals("p7", fromJava.get(0).arguments);

            assertEquals("success:null", send(dart, "brirorel", "setUserId", args("uid", "user-9")).outcome);
            assertEquals("success:null", send(dart, "brirorel", "debug", args("debug", true)).outcome);
            assertEquals("success:null", send(dart, "brirorel", "openOfferWall", args("placementId", "p1")).outcome);
            assertEquals("success:null", send(dart, "brirorel", "openGSpace", args("placementId", "p1")).outcome);
            // These read BriroRel's static state, which proves that setUserId and debug reached
            // the SDK and did not just answer success.
            assertEquals("user-9", BriroRel.getUserId());
            assertTrue(BriroRel.isDebug());
            // A method name the handler does not know gets notImplemented.
            assertEquals("notImplemented", send(dart, "brirorel", "launch", null).outcome);
        }
    }

    @Test
    public void ixtarelChannelChecksItsArgumentsAndReachesTheSdk() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
            // The singleton is fetched before init, so the field checks below pass only if init
            // configures this same instance.
            Ixtarel sdk = Ixtarel.getInstance();

            // This call lacks both api_key and user_id but reports no_api_key, so api_key is
            // checked before user_id.
            assertEquals("error:no_api_key", send(dart, "ixtarel", "init", args("api_secret", "s")).outcome);
            assertEquals("error:no_api_secret", send(dart, "ixtarel", "init", args("api_key", "k", "user_id", "u")).outcome);
            assertEquals("error:no_user_id", send(dart, "ixtarel", "init", args("api_key", "k", "api_secret", "s")).outcome);
            assertEquals("success:null", send(dart, "ixtarel", "init", args("api_key", "k", "api_secret", "s", "user_id", "u")).outcome);
            // init hands the SDK the application context, not the activity.
            assertSame(activity.getApplicationContext(), sdk.context);
            assertEquals("k s u", sdk.apiKey + " " + sdk.apiSecret + " " + sdk.userId);

            // The counters are read before the calls and compared after them, so calls made
            // earlier on the shared singleton do not affect the result.
            int surveyWalls = sdk.surveyWallRequests;
            int offerWalls = sdk.offerWallRequests;
            // The age goes through as the string "31", which the joined "31 f" check below
            // confirms.
            assertEquals("success:null", send(dart, "ixtarel", "setAge", args("age", "31")).outcome);
            assertEquals("success:null", send(dart, "ixtarel", "setGender", args("gender", "f")).outcome);
            assertEquals("success:null", send(dart, "ixtarel", "showSurveyWall", null).outcome);
            assertEquals("success:null", send(dart, "ixtarel", "showOfferWall", null).outcome);
            assertEquals("31 f", sdk.age + " " + sdk.gender);
            assertEquals(surveyWalls + 1, sdk.surveyWallRequests);
            assertEquals(offerWalls + 1, sdk.offerWallRequests);
            assertEquals("notImplemented", send(dart, "ixtarel", "showBanner", null).outcome);
        }
    }

    @Test
    public void destroyingTheActivityDetachesBothPlugins() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        // Destroying the activity is what must detach both channel handlers.
        controller.pause().stop().destroy();

        Reply reply = new Reply();
        // false means no handler is registered on the channel, and the shared reply stays null
        // because no handler ran.
        assertFalse(dart.sendFromDart("brirorel", new MethodCall("isOfferWallReady", null), reply));
        assertFalse(dart.sendFromDart("ixtarel", new MethodCall("showOfferWall", null), reply));
        assertNull(reply.outcome);
    }
}
