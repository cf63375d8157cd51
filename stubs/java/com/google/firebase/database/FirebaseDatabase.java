/*
 * Stand-in for the Firebase Realtime Database client (stubs/, not the real library): the whole
 * database is a JSON file on this machine, named by the system property "firebase.database".
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    /** The system property that names the JSON file holding the database tree. */
    public static final String FILE_PROPERTY = "firebase.database";

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Accepted; the file is always read afresh. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
