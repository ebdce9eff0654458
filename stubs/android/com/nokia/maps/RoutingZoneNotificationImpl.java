/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.guidance.RoutingZoneNotification;
import com.here.android.mpa.guidance.RoutingZonesInfo;
import java.util.Collections;
import java.util.List;

public class RoutingZoneNotificationImpl {

    static VersionCheckCallback<RoutingZoneNotification, RoutingZoneNotificationImpl> creator;

    public static void setCreator(VersionCheckCallback<RoutingZoneNotification, RoutingZoneNotificationImpl> creator) {
        RoutingZoneNotificationImpl.creator = creator;
    }

    public boolean isOnRoute() {
        return false;
    }

    public List<RoutingZonesInfo> getRoutingZonesInfo() {
        return Collections.emptyList();
    }
}
