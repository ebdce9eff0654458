/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.ftcr.FTCRRoute;
import java.util.Collections;
import java.util.List;

public class FTCRRouteLinkImpl {

    static VersionCheckCallback<FTCRRoute.FTCRRouteLink, FTCRRouteLinkImpl> creator;

    public static void setCreator(VersionCheckCallback<FTCRRoute.FTCRRouteLink, FTCRRouteLinkImpl> creator) {
        FTCRRouteLinkImpl.creator = creator;
    }

    public int getFunctionalClassNative() {
        return 0;
    }

    public List<GeoCoordinate> getGeometry() {
        return Collections.emptyList();
    }

    public long getLengthNative() {
        return 0;
    }

    public String getLinkIdNative() {
        return "";
    }

    public long getRemainDistanceNative() {
        return 0;
    }

    public long getRemainTimeNative() {
        return 0;
    }
}
