/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import android.content.Context;

/** The engine: here only the application context that a map's fragment started it with. */
public final class MapsEngine {

    private static Context context;

    private MapsEngine() {
    }

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static Context x() {
        return context;
    }
}
