/*
 * Keeps one shared set of profile answers and talks to the survey service over HTTP. Callers set
 * the public answer fields on the instance from getInstance, and postAnswers reads them through
 * getProfileJSON. Each endpoint method builds its query with query, which drops null values, and
 * hands it to call. call starts a thread, sends the request, parses a 2xx body with Gson when a
 * type is given, and posts the outcome to the main looper. SurveyLauncher uses query and call
 * directly from the same package.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.model.Transaction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import network.ResponseCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import request.MissingCreditsRequest;
import serialization.JsonUtils;

/**
 * The user's profile answers, shared by the question pages, and the calls to the survey service.
 * Each call runs off the main thread and answers on it: 2xx gives onSuccess with the parsed body,
 * other codes onFailure with the body text, and a failed connection onFailure(0, the exception).
 */
public class ProfileApi {
    public static String clientId;
    public static String profileToken;
    public static String userId;
    public static String supportToken;
    public static String PUBLISHER_ID;
    public static String API_KEY;
    public static String APP_ID;
    public static String PLACEMENT_ID;
    public static String adwallId;
    public static String subId;
    /** The survey service's address; by default the local stand-in's (stubs/surveyservice). */
    public static String serviceUrl = "http://127.0.0.1:8765";

    private static final String TAG = "ProfileApi";
    private static final Gson GSON = new Gson();
    private static ProfileApi instance;

    public String email;
    public String gender;
    public Date dob;
    /**
     * Every index field starts at -1, which means unanswered; getProfileJSON sends nothing for a
     * negative index.
     */
    public int countryIndex = -1;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;
    public int highestEducationIndex = -1;
    public int preTaxIndex = -1;
    public int residenceIndex = -1;
    public int currentEmploymentIndex = -1;
    public int occupationIndex = -1;
    public int hispanicIndex = -1;
    /**
     * One flag per pet entry, true when that pet is picked; with nine slots, pet entries past the
     * ninth are never sent.
     */
    public boolean[] petIndices = new boolean[9];
    public int childrenAnswerIndex = -1;
    public Date childDob;
    public int ethnicIndex = -1;
    /**
     * Slot i counts as owned only when it holds i, so {0, -1, 2, -1} sends device entries 0 and 2.
     */
    public int[] devicesOwnIndex = {-1, -1, -1, -1};

    /**
     * Synchronized so two threads calling at once cannot create two instances and split the
     * answers.
     */
    public static synchronized ProfileApi getInstance() {
        if (instance == null) {
            instance = new ProfileApi();
        }
        return instance;
    }

    /**
     * The answers given so far; a choice is sent as its entry in the page's array, an unanswered
     * question is left out, and devices and pets are always sent, as empty lists when none is picked.
     */
    public JSONObject getProfileJSON(Context context) {
        Resources res = context.getResources();
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key when put is given null, which is how unanswered text, index and
            // date fields vanish from the output.
            json.put("email", email);
            json.put("gender", gender);
            json.put("dob", formatDate(dob));
            json.put("country", entry(res, ArrayIds.countries, countryIndex));
            json.put("address1", address1);
            json.put("address2", address2);
            json.put("city", city);
            json.put("state", state);
            json.put("zip", zip);
            json.put("education", entry(res, ArrayIds.educationChoices, highestEducationIndex));
            json.put("pre_tax_income", entry(res, ArrayIds.preTaxChoices, preTaxIndex));
            json.put("residence", entry(res, ArrayIds.residence_choices, residenceIndex));
            json.put("employment", entry(res, ArrayIds.employmentStatuses, currentEmploymentIndex));
            json.put("occupation", entry(res, ArrayIds.occupationChoices, occupationIndex));
            json.put("hispanic", entry(res, ArrayIds.hispanicChoices, hispanicIndex));
            json.put("children", entry(res, ArrayIds.childrenChoices, childrenAnswerIndex));
            json.put("child_dob", formatDate(childDob));
            json.put("ethnicity", entry(res, ArrayIds.ethnicities, ethnicIndex));
            JSONArray devices = new JSONArray();
            for (int i = 0; i < devicesOwnIndex.length; i++) {
                if (devicesOwnIndex[i] == i) {
                    devices.put(entry(res, ArrayIds.devices, i));
                }
            }
            json.put("devices", devices);
            JSONArray pets = new JSONArray();
            for (int i = 0; i < petIndices.length; i++) {
                if (petIndices[i]) {
                    pets.put(entry(res, ArrayIds.PET_NAMES, i));
                }
            }
            json.put("pets", pets);
        } catch (JSONException e) {
            // The exception is logged and the object built so far is returned, so keys put before
            // the failure still go out.
            Log.d(TAG, "profile JSON: " + e);
        }
        return json;
    }

    private static String entry(Resources res, int arrayId, int index) {
        // A negative index gives null; an index past the array's end throws, and the caller's
        // JSONException catch does not cover that.
        return index < 0 ? null : res.getStringArray(arrayId)[index];
    }

    private static String formatDate(Date date) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe; the
        // device time zone decides the day, giving text such as 2024-03-05.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public void postAnswers(Context context, String clientId, String profileToken, String userId,
                            ResponseCallback callback) {
        call("POST", "/profile/answers", query("client_id", clientId, "token", profileToken, "user_id", userId),
                getProfileJSON(context).toString(), null, false, callback);
    }

    public void resendVerification(String publisherId, String apiKey, String appId, ResponseCallback callback) {
        // The empty but non-null body still makes call open an output stream and send a JSON
        // content type with zero bytes; null would send no body.
        call("POST", "/profile/verification", query("publisher_id", publisherId, "api_key", apiKey, "app_id", appId),
                "", null, false, callback);
    }

    /** A 404 means the service has no surveys for this user: onSuccess(404, null). */
    public void fetchSurveys(Context context, String publisherId, String placementId, String appId,
                             Map<String, String> params, ResponseCallback callback) {
        Map<String, String> query = query("publisher_id", publisherId, "placement_id", placementId, "app_id", appId);
        // Added after the three ids, so a params key equal to one of them replaces its value;
        // params must be non-null and hold no null values.
        query.putAll(params);
        // The anonymous TypeToken subclass keeps the generic List<Survey> type so Gson builds
        // Survey objects; true turns a 404 into an empty success.
        call("GET", "/surveys", query, null, new TypeToken<List<Survey>>() {}.getType(), true, callback);
    }

    public void loadTransactions(String publisherId, String adwallId, String subId, ResponseCallback callback) {
        call("GET", "/transactions", query("publisher_id", publisherId, "adwall_id", adwallId, "sub_id", subId), null,
                new TypeToken<List<Transaction>>() {}.getType(), false, callback);
    }

    public void sendMissingCredits(MissingCreditsRequest request, String publisherId, String adwallId, String subId,
                                   ResponseCallback callback) {
        call("POST", "/support/missing-credits", query("publisher_id", publisherId, "adwall_id", adwallId, "sub_id", subId),
                JsonUtils.toJson(request), null, false, callback);
    }

    public void sendSupportEmail(MissingCreditsRequest request, String clientId, String supportToken, String userId,
                                 ResponseCallback callback) {
        call("POST", "/support/email", query("client_id", clientId, "token", supportToken, "user_id", userId),
                JsonUtils.toJson(request), null, false, callback);
    }

    /**
     * Reads the arguments as key, value pairs and needs an even count. A null value drops its
     * pair, and the LinkedHashMap keeps order, so a=1, b=null, c=3 becomes ?a=1&c=3.
     */
    static Map<String, String> query(String... pairs) {
        Map<String, String> query = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                query.put(pairs[i], pairs[i + 1]);
            }
        }
        return query;
    }

    /**
     * Runs one request off the main thread. resultType null keeps a 2xx body as text.
     */
    static void call(final String method, final String path, final Map<String, String> query, final String body,
                     final Type resultType, final boolean notFoundIsEmpty, final ResponseCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whatever thread called
        // call.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request gets its own new thread, with no pool, queue or way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                Object result;
                try {
                    StringBuilder url = new StringBuilder(serviceUrl).append(path);
                    char separator = '?';
                    // The first pair follows '?' and the rest '&'; values are form-encoded, so a
                    // b&c goes out as a+b%26c.
                    for (Map.Entry<String, String> entry : query.entrySet()) {
                        url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        separator = '&';
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    connection.setRequestMethod(method);
                    // The content type must be set before getOutputStream opens the body;
                    // try-with-resources closes the stream before the response is read.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    // Codes of 400 and up carry their body on the error stream, which may be null;
                    // read turns null into an empty string.
                    String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    // Only a 2xx body with a result type is parsed; error bodies and untyped
                    // successes stay raw text for the callback.
                    result = code / 100 == 2 && resultType != null ? GSON.fromJson(text, resultType) : text;
                } catch (IOException e) {
                    // A connection failure becomes code 0 with the exception as the response,
                    // which the dispatch below sends to onFailure.
                    code = 0;
                    result = e;
                }
                final int statusCode = code;
                final Object response = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division groups codes by hundreds: 204 / 100 is 2, so any 2xx is
                        // a success, while 0 / 100 is 0.
                        if (statusCode / 100 == 2) {
                            callback.onSuccess(statusCode, response);
                        } else if (statusCode == 404 && notFoundIsEmpty) {
                            // Only fetchSurveys asks for this, so for every other request a 404
                            // reaches onFailure with its body text.
                            callback.onSuccess(404, null);
                        } else {
                            callback.onFailure(statusCode, response);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once over the whole body keeps intact any multibyte UTF-8 character that
            // spans two 4096-byte reads.
            return out.toString("UTF-8");
        }
    }
}
