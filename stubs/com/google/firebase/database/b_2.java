/*
 * Stand-in for Firebase Realtime Database's DatabaseReference and Query (b_2 in the app). One
 * in-memory JSON tree per process: k(value) stores the value's public fields (Gson) at the path,
 * a() reads the path back as a snapshot (an empty one where nothing was written), h(child) goes
 * down a level, f(child) orders children by that child's value, e(n) keeps the last n. Writes
 * and reads are logged under "FirebaseDatabase"; the Tasks call their listeners later on the
 * main looper.
 */
package com.google.firebase.database;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class b_2 {
    static final String TAG = "FirebaseDatabase";
    static final Gson GSON = new Gson();
    private static final JsonObject ROOT = new JsonObject();
    private final String path;
    private final String orderBy;
    private final int limit;

    b_2(String path, String orderBy, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public b_2 h(String child) {
        return new b_2(path.isEmpty() ? child : path + "/" + child, null, 0);
    }

    public b_2 f(String child) {
        return new b_2(path, child, limit);
    }

    public b_2 e(int last) {
        return new b_2(path, orderBy, last);
    }

    public Task<Void> k(Object value) {
        JsonElement json = GSON.toJsonTree(value);
        String[] keys = path.split("/");
        synchronized (ROOT) {
            JsonObject node = ROOT;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof JsonObject)) {
                    node.add(keys[i], new JsonObject());
                }
                node = node.getAsJsonObject(keys[i]);
            }
            node.add(keys[keys.length - 1], json);
        }
        Log.i(TAG, "set " + path + " " + json);
        return Task.forResult(null);
    }

    public Task<a_2> a() {
        JsonElement node = ROOT;
        synchronized (ROOT) {
            for (String key : path.split("/")) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        a_2 snapshot = new a_2(path.substring(path.lastIndexOf('/') + 1), node, orderBy, limit);
        Log.i(TAG, "get " + path + (orderBy == null ? "" : " orderBy " + orderBy)
                + (limit > 0 ? " last " + limit : "") + " -> " + snapshot.c().size() + " children " + node);
        return Task.forResult(snapshot);
    }
}
