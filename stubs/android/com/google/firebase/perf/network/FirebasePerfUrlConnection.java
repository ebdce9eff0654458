/*
 * Stand-in for FirebasePerfUrlConnection (com.google.firebase:firebase-perf), which the registry here
 * doesn't serve (it is published only on Google's own repository). Performance monitoring is a
 * service that is not rebuilt: instrument hands the connection back as it is, unmeasured.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
