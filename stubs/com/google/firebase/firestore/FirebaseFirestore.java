/*
 * Stand-in for Cloud Firestore's FirebaseFirestore (not served here). One in-memory store per
 * process, document path ("global/config") -> fields, first filled from the classpath resource
 * /firestore-seed.json (stubs/firestore-seed.json: {"<collection>/<document>": {fields}}).
 * f() is the instance, a(path) a collection. Writes and reads are logged under "FirebaseFirestore".
 */
package com.google.firebase.firestore;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    static final String TAG = "FirebaseFirestore";
    static final Gson GSON = new Gson();
    static final Map<String, Map<String, Object>> DOCS = new HashMap<>();
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    static {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore-seed.json")) {
            Map<String, Map<String, Object>> seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
            DOCS.putAll(seed);
            Log.i(TAG, "seeded " + seed.keySet());
        } catch (Exception e) {
            Log.w(TAG, "no seed read: " + e);
        }
    }

    public static FirebaseFirestore f() {
        return INSTANCE;
    }

    public b_2 a(String collection) {
        return new b_2(collection);
    }
}
