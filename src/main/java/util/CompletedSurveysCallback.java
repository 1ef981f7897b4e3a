package util;

import java.util.ArrayList;
import java.util.Map;

/**
 * The surveys completed since the last look: each map holds a survey name and its currency.
 */
public interface CompletedSurveysCallback {
    void onSuccess(ArrayList<Map<String, String>> surveys);

    void onFailure(Object error);
}
