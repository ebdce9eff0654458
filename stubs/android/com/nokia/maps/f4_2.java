/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

/** The obfuscated form of the argument checks that the SDK's NetworkProxy calls. */
public final class f4_2 {

    private f4_2() {
    }

    public static void a(boolean condition, String message) {
        ArgumentChecks.checkArgument(condition, message);
    }

    public static void a(Object value) {
        ArgumentChecks.checkNotNull(value);
    }
}
