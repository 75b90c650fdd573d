/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (i_2 in the app): a() tells whether the document
 * exists, d() gives its fields (null when it does not).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class i_2 {
    private final Map<String, Object> fields;

    i_2(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean a() {
        return fields != null;
    }

    public Map<String, Object> d() {
        return fields;
    }
}
