/*
 * Connects a Flutter method channel named "ixtarel" to the Ixtarel singleton, so Dart can
 * initialise it with a key, secret and user id, set age and gender, and show survey or offer
 * walls. The channel is created on engine attach. The activity lifecycle callbacks keep the
 * activity field current, and init takes the application context from that activity, so init needs
 * an attached activity.
 */
package ixtarel.flutter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixtarel.sdk.Ixtarel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Bridges the "ixtarel" method channel to the SDK; activity is held while the plugin is attached to one.
 */
public class IxtarelPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  private MethodChannel channel;
  /**
   * Cleared to null on both detach callbacks and restored on reattach after configuration changes.
   */
  private Activity activity;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "ixtarel");
    channel.setMethodCallHandler(this);
  }

  /**
   * Checks api_key, api_secret and user_id in that order and replies with the error code of the
   * first one that is missing or null, so each call reports at most one error. Only when all three
   * are present does it initialise the SDK and reply success with null.
   */
  private void handleInit(MethodCall call, Result result) {
    if (call.argument("api_key") != null) {
      String apiKey = call.argument("api_key");
      if (call.argument("api_secret") != null) {
        String apiSecret = call.argument("api_secret");
        if (call.argument("user_id") != null) {
          String userId = call.argument("user_id");
          Ixtarel.getInstance().init(activity.getApplicationContext(), apiKey, apiSecret, userId);
          result.success(null);
          return;
        } else {
          result.error("no_user_id", "a null user id was provided", null);
        }
      } else {
        result.error("no_api_secret", "a null api secret was provided", null);
      }
    } else {
      result.error("no_api_key", "a null api key was provided", null);
    }
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if (call.method.equals("init")) {
      this.handleInit(call, result);
    } else if (call.method.equals("setAge")) {
      String age = call.argument("age");
      Ixtarel.getInstance().setAge(age);
      result.success(null);
    } else if (call.method.equals("setGender")) {
      String gender = call.argument("gender");
      Ixtarel.getInstance().setGender(gender);
      result.success(null);
    } else if (call.method.equals("showSurveyWall")) {
      Ixtarel.getInstance().showSurveyWall();
      result.success(null);
    } else if (call.method.equals("showOfferWall")) {
      Ixtarel.getInstance().showOfferWall();
      result.success(null);
    } else {
      // Unknown method names get a not-implemented reply.
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
    // Stores the activity so a later init call can reach its application context.
    this.activity = activityPluginBinding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    this.activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
    this.activity = activityPluginBinding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    this.activity = null;
  }
}
