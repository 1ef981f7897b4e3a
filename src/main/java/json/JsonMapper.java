/*
 * Wraps one Gson instance to turn JSON text into an object of the given class.
 */
package json;

import com.google.gson.Gson;

public class JsonMapper {
    private final Gson gson = new Gson();

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
