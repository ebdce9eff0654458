package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.FTCRRouteWaypointImpl;
import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VersionCheckCallback;

/**
 * This class represents the FTCRRouteWaypoint.
 */

@HybridPlus
public class FTCRRouteWaypoint {
    /**
     * Backing object for all accessors; it is final and set only by the constructor.
     */
    private final FTCRRouteWaypointImpl impl;

    static {
        // Lets the impl layer create public waypoint wrappers through the private constructor.
        FTCRRouteWaypointImpl.setCreator(new VersionCheckCallback<FTCRRouteWaypoint, FTCRRouteWaypointImpl>() {
            @Override
            public FTCRRouteWaypoint create(FTCRRouteWaypointImpl impl) {
                return new FTCRRouteWaypoint(impl);
            }
        });
    }

    /**
     * FTCRRouteWaypoint type
     */
    @HybridPlus
    public enum WaypointType {
        /**
         * A stop waypoint.
         */
        STOP(0),
        /**
         * A via waypoint.
         */
        VIA(1);

        /**
         * Numeric code matched by fromId. STOP is 0 and VIA is 1.
         */
        private int m_val;

        WaypointType(int nVal) {
            m_val = nVal;
        }

        /**
         * @returns the type matching the given id.
         * @exclude
         */
        @ExcludeFromDoc
        public static WaypointType fromId(int nWaypointTypeId) {
            // Returns the first constant whose code equals the argument.
            for (WaypointType e : WaypointType.values())
                if (e.m_val == nWaypointTypeId)
                    return e;
            // An unrecognized id, for example 2, falls back to STOP and does not throw.
            return STOP;
        }
    }

    /**
     * Get the LinkId of the FTCRRouteWaypoint
     * @return the LinkId this FTCRRouteWaypoint belongs to
     */
    public String getLinkId() {
        return impl.getLinkIdNative();
    }

    /**
     * Get a position for the FTCRRouteWaypoint that is mapped onto the road the FTCRRouteWaypoint belongs to
     * @return the position this FTCRRouteWaypoint is mapped onto
     */
    public GeoCoordinate getMappedPosition() {
        return impl.getMappedPosition();
    }

    /**
     * Get the name of the road the FTCRRouteWaypoint got mapped onto
     * @return the name of the road the FTCRRouteWaypoint is mapped onto
     */
    public String getMappedRoadName() {
        return impl.getMappedRoadNameNative();
    }

    /**
     * Get the original position of the FTCRRouteWaypoint
     * @return the original position of the FTCRRouteWaypoint
     */
    public GeoCoordinate getOriginalPosition() {
        return impl.getOriginalPosition();
    }

    /**
     * Get the type of the FTCRRouteWaypoint
     * @return the type of the FTCRRouteWaypoint
     */
    public WaypointType getType() {
        return impl.getType();
    }

    /**
     * Private; instances only come from the creator registered in the static block.
     */
    private FTCRRouteWaypoint(FTCRRouteWaypointImpl impl) {
        this.impl = impl;
    }
}
