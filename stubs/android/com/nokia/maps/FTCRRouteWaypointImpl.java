/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.ftcr.FTCRRouteWaypoint;

public class FTCRRouteWaypointImpl {

    static VersionCheckCallback<FTCRRouteWaypoint, FTCRRouteWaypointImpl> creator;

    public static void setCreator(VersionCheckCallback<FTCRRouteWaypoint, FTCRRouteWaypointImpl> creator) {
        FTCRRouteWaypointImpl.creator = creator;
    }

    public String getLinkIdNative() {
        return "";
    }

    public GeoCoordinate getMappedPosition() {
        return null;
    }

    public String getMappedRoadNameNative() {
        return "";
    }

    public GeoCoordinate getOriginalPosition() {
        return null;
    }

    public FTCRRouteWaypoint.WaypointType getType() {
        return FTCRRouteWaypoint.WaypointType.STOP;
    }
}
