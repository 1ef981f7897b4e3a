/*
 * Null-tolerant helpers that read a child object or a string field from a JSON object or JSON
 * text, returning null instead of throwing.
 */
package ixtarel.json;

import utils.Logger2;

import org.json.JSONObject;

public class JsonHelper
{
    public JSONObject getJsonObject(JSONObject json, String key)
    {
        return json == null ? null : json.optJSONObject(key);
    }

    public String getStringFromJson(String result, String key)
    {
        if (result != null) {
            try {
                JSONObject _json = new JSONObject(result);
                return getStringField(_json, key);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        // Null comes back both for null input and for text that fails to parse, after the parse
        // error is logged.
        return null;
    }
    public String getStringField(JSONObject json, String key)
    {
        if (json == null) return null;
        try {
            return json.optString(key);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return null;
    }

}
