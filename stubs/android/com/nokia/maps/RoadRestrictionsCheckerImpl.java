/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutingZone;

import java.util.Collections;
import java.util.List;

public final class RoadRestrictionsCheckerImpl {

    private RoadRestrictionsCheckerImpl() {
    }

    /** The zones on a road: with no road network here, none. */
    public static List<RoutingZone> getRoutingZones(RoadElement roadElement, RouteOptions routeOptions) {
        return Collections.emptyList();
    }
}
