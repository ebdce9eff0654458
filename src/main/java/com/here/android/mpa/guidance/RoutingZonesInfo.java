package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RoutingZone;
import com.nokia.maps.RoutingZonesInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VersionCheckCallback;

import java.util.List;

/**
 * This class represents routing zone information for the road element.
 */
@HybridPlus
public class RoutingZonesInfo {
    /**
     * Final backing object; each getter forwards to it.
     */
    private final RoutingZonesInfoImpl impl;

    static {
        // Factory used by the impl layer to wrap instances through the private constructor.
        RoutingZonesInfoImpl.setCreator(new
            VersionCheckCallback<RoutingZonesInfo, RoutingZonesInfoImpl>() {
            @Override
            public RoutingZonesInfo create(RoutingZonesInfoImpl impl) {
                return new RoutingZonesInfo(impl);
            }
        });
    }

    /**
     * Get the list of routing zone for the specified road element.
     * 
     * @return Routing zone list
     */
    public List<RoutingZone> getRoutingZones() {
        // Returns the list the impl gives back; this method makes no copy.
        return impl.getRoutingZones();
    }

    /**
     * Returns road element related to this routing zones info
     * @return current road element
     */
    public RoadElement getRoadElement() {
        return impl.getRoadElement();
    }

    /**
     * Get distance to the routing zones.
     * @return distance in meters
     */
    public int getDistance() {
        // Distance in meters, as an int taken directly from the impl.
        return impl.getDistance();
    }

    private RoutingZonesInfo(RoutingZonesInfoImpl impl) {
        this.impl = impl;
    }
}
