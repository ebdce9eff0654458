/*
 * Stand-in for FirebaseCrashlytics (com.google.firebase:firebase-crashlytics), which the registry
 * here doesn't serve (it is published only on Google's own repository). Crash reporting is a service
 * that is not rebuilt: this keeps the user id that reports would carry.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }
}
