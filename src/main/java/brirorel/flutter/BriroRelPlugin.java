/*
 * Connects a Flutter method channel named "brirorel" to static calls on BriroRel, so Dart code can
 * start the SDK, set a user id, toggle debug mode, and check whether three kinds of placement are
 * ready or open them. Attaching to the engine creates the channel and registers this object as its
 * handler. onMethodCall then matches the method name, reads named arguments, calls the SDK and
 * replies. The "init" call also installs a listener that sends interactive-close events back to
 * Dart over the same channel, so the handler and that listener share the channel field.
 */
package brirorel.flutter;

import androidx.annotation.NonNull;

import com.spin.ok.gp.BriroRel;
import com.spin.ok.gp.utils.Error;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Bridges the "brirorel" method channel to static BriroRel calls; it holds no activity.
 */
public class BriroRelPlugin implements FlutterPlugin, MethodCallHandler {
  /**
   * Set in onAttachedToEngine, then used both to remove the handler on detach and by the init
   * listener to send events to Dart.
   */
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "brirorel");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if (call.method.equals("init")) {
      // Each init call registers a new listener, replacing any earlier one, before initSDK runs.
      // Only onInteractiveClose has a body; every other callback drops its event, so init success
      // or failure never reaches Dart.
      BriroRel.setListener(new BriroRel.SpinListener() {
        @Override
        public void onInitSuccess() {

        }

        @Override
        public void onInitFailed(Error error) {

        }

        @Override
        public void onUserInteraction(String placementId, String event) {

        }

        @Override
        public void onInteractiveOpen(String placementId) {

        }

        @Override
        public void onInteractiveOpenFailed(String placementId, Error error) {

        }

        @Override
        public void onInteractiveClose(String placementId) {
          // Sends the placement id to Dart as the single argument of an "onInteractiveClose" call,
          // with no reply callback.
          channel.invokeMethod("onInteractiveClose", placementId);
        }

        @Override
        public void onOfferWallOpen(String placementId) {

        }

        @Override
        public void onOfferWallOpenFailed(String placementId, Error error) {

        }

        @Override
        public void onOfferWallClose(String placementId) {

        }

        @Override
        public void onGSpaceOpen(String placementId) {

        }

        @Override
        public void onGSpaceOpenFailed(String placementId, Error error) {

        }

        @Override
        public void onGSpaceClose(String placementId) {

        }

        @Override
        public void onIconReady(String placementId) {

        }

        @Override
        public void onIconLoadFailed(String placementId, Error error) {

        }

        @Override
        public void onIconClick(String placementId) {

        }

        @Override
        public void onIconShowFailed(String placementId, Error error) {

        }
      });
      String appKey = call.argument("appKey");
      BriroRel.initSDK(appKey);
      // The reply goes out with a null payload as soon as initSDK returns, whatever the listener
      // later receives.
      result.success(null);
    } else if (call.method.equals("setUserId")) {
      String userId = call.argument("uid");
      BriroRel.setUserId(userId);
      result.success(null);
    } else if (call.method.equals("isInteractiveReady")) {
      String placementId = call.argument("placementId");
      boolean isInteractiveReady = BriroRel.isInteractiveReady(placementId);
      result.success(isInteractiveReady);
    } else if (call.method.equals("openInteractive")) {
      String placementId = call.argument("placementId");
      BriroRel.openInteractive(placementId);
      result.success(null);
    } else if (call.method.equals("isOfferWallReady")) {
      String placementId = call.argument("placementId");
      boolean isOfferWallReady = BriroRel.isOfferWallReady(placementId);
      result.success(isOfferWallReady);
    } else if (call.method.equals("openOfferWall")) {
      String placementId = call.argument("placementId");
      BriroRel.openOfferWall(placementId);
      result.success(null);
    } else if (call.method.equals("isGSpaceReady")) {
      String placementId = call.argument("placementId");
      boolean isGSpaceReady = BriroRel.isGSpaceReady(placementId);
      result.success(isGSpaceReady);
    } else if (call.method.equals("openGSpace")) {
      String placementId = call.argument("placementId");
      BriroRel.openGSpace(placementId);
      result.success(null);
    } else if (call.method.equals("debug")) {
      Boolean debug = call.argument("debug");
      BriroRel.debug(debug);
      result.success(null);
    } else {
      // Any method name outside the handled set gets a not-implemented reply, which Dart sees as a
      // missing-plugin error.
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }
}
