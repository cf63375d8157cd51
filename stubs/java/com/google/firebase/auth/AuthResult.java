/*
 * Stand-in for Firebase Authentication (stubs/): the result of a sign-in.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
