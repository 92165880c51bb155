// Stand-in for Firebase (a server; not served here): see README.md, "Stand-ins".
package com.google.firebase.auth;

/** The outcome of a sign-in. */
public class AuthResult {
}
