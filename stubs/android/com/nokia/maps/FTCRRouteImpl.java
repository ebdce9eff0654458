/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.ftcr.FTCRManeuver;
import com.here.android.mpa.ftcr.FTCRRoute;
import com.here.android.mpa.ftcr.FTCRRouteWarning;
import com.here.android.mpa.ftcr.FTCRRouteWaypoint;
import java.util.Collections;
import java.util.List;

public class FTCRRouteImpl {

    static VersionCheckCallback<FTCRRoute, FTCRRouteImpl> creator;
    static ViewUtils<FTCRRoute, FTCRRouteImpl> accessor;

    public static void setAccessors(VersionCheckCallback<FTCRRoute, FTCRRouteImpl> creator, ViewUtils<FTCRRoute, FTCRRouteImpl> accessor) {
        FTCRRouteImpl.creator = creator;
        FTCRRouteImpl.accessor = accessor;
    }

    public List<FTCRManeuver> getManeuvers() {
        return Collections.emptyList();
    }

    public long getBaseTimeNative() {
        return 0;
    }

    public GeoBoundingBox getBoundingBox() {
        return null;
    }

    public List<GeoCoordinate> getGeometry() {
        return Collections.emptyList();
    }

    public long getLengthNative() {
        return 0;
    }

    public List<FTCRRoute.FTCRRouteLink> getRouteLinks() {
        return Collections.emptyList();
    }

    public long getTrafficTimeNative() {
        return 0;
    }

    public long getTravelTimeNative() {
        return 0;
    }

    public List<FTCRRouteWarning> getWarnings() {
        return Collections.emptyList();
    }

    public List<FTCRRouteWaypoint> getWaypoints() {
        return Collections.emptyList();
    }
}
