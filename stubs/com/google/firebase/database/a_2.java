/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (a_2 in the app): a copy of the JSON
 * read at a path. f(cls) maps it to the class asked for (Gson), null where nothing is stored;
 * c() lists the children in ascending order (by key, or by the ordering child: missing first,
 * then booleans, numbers, strings; ties by key), only the last `limit` when one is set.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private final String key;
    private final JsonElement value;
    private final String orderBy;
    private final int limit;

    a_2(String key, JsonElement value, String orderBy, int limit) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public <T> T f(Class<T> cls) {
        return value == null ? null : b_2.GSON.fromJson(value, cls);
    }

    public List<a_2> c() {
        List<a_2> children = new ArrayList<>();
        if (value instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entrySet()) {
                children.add(new a_2(e.getKey(), e.getValue(), null, 0));
            }
        }
        children.sort((x, y) -> {
            int c = orderBy == null ? 0 : compare(x.child(orderBy), y.child(orderBy));
            return c != 0 ? c : x.key.compareTo(y.key);
        });
        return limit > 0 && children.size() > limit
                ? children.subList(children.size() - limit, children.size()) : children;
    }

    private JsonElement child(String name) {
        return value instanceof JsonObject ? ((JsonObject) value).get(name) : null;
    }

    private static int kind(JsonElement e) {
        if (!(e instanceof JsonPrimitive)) {
            return e == null || e.isJsonNull() ? 0 : 4;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        return p.isBoolean() ? 1 : p.isNumber() ? 2 : 3;
    }

    private static int compare(JsonElement a, JsonElement b) {
        int c = Integer.compare(kind(a), kind(b));
        if (c != 0) {
            return c;
        }
        switch (kind(a)) {
            case 1: return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2: return Double.compare(a.getAsDouble(), b.getAsDouble());
            case 3: return a.getAsString().compareTo(b.getAsString());
            default: return 0;
        }
    }
}
