/*
 * Stand-in for the bundled JSON reader: reads fields of a JSON object, handing on to org.json. A
 * missing field throws JSONException.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
    private final JSONObject object;

    JsonReader(JSONObject object) {
        this.object = object;
    }

    public int getInt(String key) throws JSONException {
        return object.getInt(key);
    }

    public String getString(String key) throws JSONException {
        return object.getString(key);
    }
}
