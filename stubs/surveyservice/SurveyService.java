/*
 * Stand-in for the survey service (a server that can't be had here): a small HTTP server on
 * 127.0.0.1 that keeps what it is given and sent. Tests and examples start it in-process; main()
 * runs it alone (port 8765 unless one is given). ProfileApi.serviceUrl points the app at it.
 */
package surveyservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SurveyService {
    private static final Gson GSON = new Gson();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] REQUIRED_ANSWERS = {"gender", "dob", "country"};

    /** What the service hands out; tests and examples fill these. */
    public final List<Map<String, Object>> surveys = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> completedSurveys = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> transactions = Collections.synchronizedList(new ArrayList<>());
    /** What the service was sent. */
    public volatile Map<String, Object> answers;
    public volatile Map<String, String> lastSurveyQuery;
    public final List<Map<String, Object>> missingCredits = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> supportEmails = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public SurveyService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if (path.equals("/profile/answers")) {
            Map<String, Object> posted = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
            Object email = posted.get("email");
            if (email != null && !EMAIL.matcher(email.toString()).matches()) {
                reply(exchange, 400, "{\"error\":\"invalid_email\"}");
                return;
            }
            for (String key : REQUIRED_ANSWERS) {
                if (!posted.containsKey(key)) {
                    reply(exchange, 422, "[ The " + key + " answer is required.");
                    return;
                }
            }
            answers = posted;
            reply(exchange, 201, "{\"status\":\"created\"}");
        } else if (path.equals("/profile/verification")) {
            Map<String, Object> onFile = answers;
            if (onFile != null && onFile.get("email") != null) {
                reply(exchange, 200, GSON.toJson(Collections.singletonMap("email", onFile.get("email"))));
            } else {
                reply(exchange, 404, "no email on file");
            }
        } else if (path.equals("/surveys")) {
            lastSurveyQuery = query(exchange);
            synchronized (surveys) {
                reply(exchange, surveys.isEmpty() ? 404 : 200, surveys.isEmpty() ? "no surveys" : GSON.toJson(surveys));
            }
        } else if (path.equals("/surveys/completed")) {
            synchronized (completedSurveys) {
                reply(exchange, 200, GSON.toJson(completedSurveys));
                completedSurveys.clear();
            }
        } else if (path.equals("/transactions")) {
            reply(exchange, 200, GSON.toJson(transactions));
        } else if (path.equals("/support/missing-credits") || path.equals("/support/email")) {
            Map<String, Object> request = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
            (path.endsWith("email") ? supportEmails : missingCredits).add(request);
            reply(exchange, 201, "{\"status\":\"created\"}");
        } else {
            reply(exchange, 404, "not found");
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SurveyService service = new SurveyService(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Survey service stand-in listening on " + service.url());
    }
}
