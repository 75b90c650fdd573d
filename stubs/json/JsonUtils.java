/* Stand-in for the bundled JSON helpers: parse hands on to org.json, toJsonString to Gson. */
package json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JsonReader parse(String text) throws JSONException {
        return new JsonReader(new JSONObject(text));
    }

    public static String toJsonString(Object value) {
        return new Gson().toJson(value);
    }
}
