/*
 * Stand-in for the bundled JSON library's parser entry: v parses a JSON array, handing on to
 * org.json; text that is not a JSON array throws.
 */
package e;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 {
    public static b_2 v(String text) throws JSONException {
        JSONArray array = new JSONArray(text);
        b_2 list = new b_2();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.get(i));
        }
        return list;
    }
}
