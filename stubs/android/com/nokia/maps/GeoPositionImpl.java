/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;

public final class GeoPositionImpl {

    private GeoPositionImpl() {
    }

    /** A position at a road point, or null with none. */
    public static GeoPosition create(GeoCoordinate roadPosition) {
        return roadPosition == null ? null : new GeoPosition(roadPosition, 0);
    }
}
