/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (c_2 in the app; not served here).
 * b() is the one instance per process, e() a reference to the root of its in-memory JSON tree
 * (kept in b_2).
 */
package com.google.firebase.database;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 b() {
        return INSTANCE;
    }

    public b_2 e() {
        return new b_2("", null, 0);
    }
}
