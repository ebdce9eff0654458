/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
