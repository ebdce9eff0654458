package com.here.android.mpa.guidance;

import com.nokia.maps.RoutingZoneNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VersionCheckCallback;

import java.util.List;

/**
 * This class represents a notification about routing zones on the road.
 */
@HybridPlus
public class RoutingZoneNotification {
    /**
     * Final backing object; every query forwards to it.
     */
    private final RoutingZoneNotificationImpl impl;

    static {
        // Registers a factory so the impl layer can create notifications through the private
        // constructor.
        RoutingZoneNotificationImpl.setCreator(new
            VersionCheckCallback<RoutingZoneNotification, RoutingZoneNotificationImpl>() {
            @Override
            public RoutingZoneNotification create(RoutingZoneNotificationImpl impl) {
                // No null check, unlike the converters in some other classes here.
                return new RoutingZoneNotification(impl);
            }
        });
    }

    /** Returns true if current position is on the current route */
    @HybridPlus
    public boolean isOnRoute() {
        return impl.isOnRoute();
    }

    /**
     * Returns a list of RoutingZonesInfo objects containing one or more routing zones.
     *
     * @return A list of routing zones info
     *
     */
    public List<RoutingZonesInfo> getRoutingZonesInfo() {
        // Returns the impl's list as is; this method makes no copy.
        return impl.getRoutingZonesInfo();
    }

    private RoutingZoneNotification(RoutingZoneNotificationImpl impl) {
        this.impl = impl;
    }

}
