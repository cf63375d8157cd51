/*
 * Stand-in for the Firebase Realtime Database client (stubs/): receives a node or the error.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
