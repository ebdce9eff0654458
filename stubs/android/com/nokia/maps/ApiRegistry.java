/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The public API classes that have loaded. */
public final class ApiRegistry {

    private static final Set<Class<?>> REGISTERED = new CopyOnWriteArraySet<>();

    private ApiRegistry() {
    }

    public static void register(Class<?> apiClass) {
        REGISTERED.add(apiClass);
    }
}
