/*
 * Runs one GET through ProfileApi.call and turns its two-argument callback into the
 * single-argument CompletedSurveysCallback, dropping the status code.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import network.ResponseCallback;
import util.CompletedSurveysCallback;

/**
 * Asks the survey service which surveys were completed since the last look.
 */
public final class SurveyLauncher {
    private SurveyLauncher() {
    }

    public static void getCompletedSurveys(Context context, String publisherId, String apiKey, String appId,
                                           final CompletedSurveysCallback callback) {
        // False for notFoundIsEmpty, so a 404 goes to onFailure like any other code outside 2xx.
        ProfileApi.call("GET", "/surveys/completed",
                ProfileApi.query("publisher_id", publisherId, "api_key", apiKey, "app_id", appId), null,
                new TypeToken<ArrayList<Map<String, String>>>() {}.getType(), false, new ResponseCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(int statusCode, Object data) {
                        // The cast matches the TypeToken passed above, since call parses every 2xx
                        // body with that type.
                        callback.onSuccess((ArrayList<Map<String, String>>) data);
                    }

                    @Override
                    public void onFailure(int statusCode, Object response) {
                        // Receives the error body text, or the IOException when the connection
                        // failed.
                        callback.onFailure(response);
                    }
                });
    }
}
