/*
 * Stand-in for Cloud Firestore's CollectionReference (b_2 in the app): d(id) names a document in
 * it; b(data) stores the data's fields (through Gson) as a new document under a generated
 * 20-character id and answers the new document's reference.
 */
package com.google.firebase.firestore;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Map;

public class b_2 {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final String path;

    b_2(String path) {
        this.path = path;
    }

    public h_2 d(String id) {
        return new h_2(path + "/" + id);
    }

    @SuppressWarnings("unchecked")
    public Task<h_2> b(Object data) {
        StringBuilder id = new StringBuilder();
        while (id.length() < 20) {
            id.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        h_2 document = d(id.toString());
        String json = FirebaseFirestore.GSON.toJson(data);
        synchronized (FirebaseFirestore.DOCS) {
            FirebaseFirestore.DOCS.put(document.path, FirebaseFirestore.GSON.fromJson(json, Map.class));
        }
        Log.i(FirebaseFirestore.TAG, "add " + document.path + " " + json);
        return Task.forResult(document);
    }
}
