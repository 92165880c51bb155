// Stand-in for Firebase (a server; not served here): see stubs/README.md.
package com.google.firebase.auth;

/** The outcome of a sign-in. */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
