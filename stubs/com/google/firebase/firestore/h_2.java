/*
 * Stand-in for Cloud Firestore's DocumentReference (h_2 in the app): f(name) is a collection
 * under the document, h() reads the document (a snapshot that does not exist when none is stored).
 */
package com.google.firebase.firestore;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class h_2 {
    final String path;

    h_2(String path) {
        this.path = path;
    }

    public b_2 f(String collection) {
        return new b_2(path + "/" + collection);
    }

    public Task<i_2> h() {
        Map<String, Object> fields;
        synchronized (FirebaseFirestore.DOCS) {
            fields = FirebaseFirestore.DOCS.get(path);
            fields = fields == null ? null : new LinkedHashMap<>(fields);
        }
        Log.i(FirebaseFirestore.TAG, "get " + path + " -> " + fields);
        return Task.forResult(new i_2(fields));
    }
}
