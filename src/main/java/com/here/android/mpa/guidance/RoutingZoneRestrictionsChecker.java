package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutingZone;
import com.nokia.maps.RoadRestrictionsCheckerImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.Preconditions;

import java.util.List;

/**
 * This class provides a set of methods to query restrictions for routing zones.
 */
@HybridPlus
public class RoutingZoneRestrictionsChecker {

    // Prevent construction
    private RoutingZoneRestrictionsChecker() {}

    /**
     * Get list of routing zones for the specified RoadElement.
     *
     * @param roadElement Element for which list of routing zones will be returned
     *
     * @return list of routing zones for this RoadElement
     */
    @HybridPlus
    public static List<RoutingZone> getRoutingZones(RoadElement roadElement) {
        // Passes null options on purpose and casts null to pick the RouteOptions overload. Only
        // this overload allows omitting options.
        return RoadRestrictionsCheckerImpl.getRoutingZones(roadElement, (RouteOptions) null);
    }

    /**
     * Get list of routing zones for the specified RoadElement and route options.
     *
     * @param roadElement Element for which list of routing zones will be returned
     * @param routeOptions route options, must not be null
     *
     * @return list of routing zones for this RoadElement
     */
    @HybridPlus
    public static List<RoutingZone> getRoutingZones(RoadElement roadElement, RouteOptions routeOptions) {
        // The two-argument form rejects null options before any impl call; callers without options
        // must use the one-argument form.
        Preconditions.checkNotNull(routeOptions, "RouteOptions must not be null");
        return RoadRestrictionsCheckerImpl.getRoutingZones(roadElement, routeOptions);
    }

}
