/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

/** The obfuscated form of VersionCheckCallback that the maneuver and lane classes register. */
public interface u0_2<P, I> {
    P a(I impl);
}
