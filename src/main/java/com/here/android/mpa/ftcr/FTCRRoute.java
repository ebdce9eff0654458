package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.FTCRRouteImpl;
import com.nokia.maps.FTCRRouteLinkImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ViewUtils;
import com.nokia.maps.VersionCheckCallback;

import java.util.List;

/**
 * Represents an FTCR route.
 */
@HybridPlus
public class FTCRRoute {

    /**
     * Value representing the whole route
     */
    public static final int WHOLE_ROUTE = 0xFFFFFFF;

    private final FTCRRouteImpl routeImpl;

    /**
     * Gets the route manoeuvres.
     *
     * @return A list of FTCRManeuver instances.
     */
    public List<FTCRManeuver> getManeuvers() {
        return routeImpl.getManeuvers();
    }

    static {
        // Registers the factory and accessor once, when the class loads; the implementation layer
        // uses them to wrap an FTCRRouteImpl and to unwrap a route without a public constructor or
        // getter.
        FTCRRouteImpl.setAccessors(new VersionCheckCallback<FTCRRoute, FTCRRouteImpl>() {
            @Override
            public FTCRRoute create(FTCRRouteImpl routeImpl) {
                // The private constructor is reachable only through this callback, so every
                // FTCRRoute comes from the implementation layer.
                return new FTCRRoute(routeImpl);
            }
        }, new ViewUtils<FTCRRoute, FTCRRouteImpl>() {
            @Override
            public FTCRRouteImpl get(FTCRRoute route) {
                // Exposes the backing implementation to the implementation layer only; the field
                // is private to callers.
                return route.routeImpl;
            }
        });
    }

    /**
     * Gets the route base time. (excluding traffic delays)
     *
     * @return The route base time
     */
    public long getBaseTime() {
        return routeImpl.getBaseTimeNative();
    }

    /**
     * Gets the bounding box of the route.
     *
     * @return The route GeoBoundingBox
     */
    public GeoBoundingBox getBoundingBox() {
        return routeImpl.getBoundingBox();
    }

    /**
     * Gets the FTCRRoute's geometry (full shape) as a list of GeoCoordinates.
     *
     * @return The route geometry (list of GeoCoordinates)
     */
    public List<GeoCoordinate> getGeometry() {
        return routeImpl.getGeometry();
    }

    /**
     * Gets the FTCRRoute length.
     *
     * @return The route length
     */
    public long getLength() {
        return routeImpl.getLengthNative();
    }

    /**
     * Gets the route links.
     *
     * @return A list of FTCRRouteLink instances
     */
    public List<FTCRRouteLink> getRouteLinks() {
        return routeImpl.getRouteLinks();
    }

    /**
     * Gets the route traffic time. (include traffic delays)
     *
     * @return The route traffic time
     */
    public long getTrafficTime() {
        return routeImpl.getTrafficTimeNative();

    }

    /**
     * Gets the route travel time.
     *
     * @return The route travel time
     */
    public long getTravelTime() {
        return routeImpl.getTravelTimeNative();

    }

    /**
     * Gets the route warnings.
     *
     * @return A list of FTCRRouteWarning instances.
     */
    public List<FTCRRouteWarning> getWarnings() {
        return routeImpl.getWarnings();
    }


    /**
     * Gets the route waypoints.
     *
     * @return A list of FTCRRouteWaypoints
     */
    public List<FTCRRouteWaypoint> getWaypoints() {
        return routeImpl.getWaypoints();
    }

    private FTCRRoute(FTCRRouteImpl routeImpl) {
        this.routeImpl = routeImpl;
    }

    /**
     * This class represents a link on an FTCRRoute.
     *
     */
    @HybridPlus
    public static class FTCRRouteLink {

        static {
            // Like FTCRRoute, links are created only through this registered creator, because the
            // constructor is private.
            FTCRRouteLinkImpl.setCreator(new VersionCheckCallback<FTCRRouteLink, FTCRRouteLinkImpl>() {
                @Override
                public FTCRRouteLink create(FTCRRouteLinkImpl linkImpl) {
                    return new FTCRRouteLink(linkImpl);
                }
            });
        }

        /**
         * Package-private and final: each link keeps the one implementation it was wrapped around.
         */
        final FTCRRouteLinkImpl linkImpl;

        /**
         * Gets the FTCRRouteLink functional class.
         *
         * @return The link functional class
         */
        public int getFunctionalClass() {
            return linkImpl.getFunctionalClassNative();
        }

        /**
         * Gets the FTCRRouteLink geometry (shape) as a list of GeoCoordinates.
         *
         * @return The link geometry
         */
        public List<GeoCoordinate> getGeometry() {
            return linkImpl.getGeometry();
        }

        /**
         * Gets the FTCRRouteLink length.
         *
         * @return The link length
         */
        public long getLength() {
            return linkImpl.getLengthNative();
        }

        /**
         * Gets the ID of the FTCRRouteLink.
         *
         * @return The link id
         */
        public String getLinkId() {
            return linkImpl.getLinkIdNative();
        }

        /**
         * Gets the remain distance to the end of this link.
         *
         * @return the distance
         */
        public long getRemainDistance() {

            return linkImpl.getRemainDistanceNative();
        }

        /**
         * Gets the remain time to the end of this link.
         *
         * @return the time
         */
        public long getRemainTime() {

            return linkImpl.getRemainTimeNative();
        }

        private FTCRRouteLink(FTCRRouteLinkImpl linkImpl) {
            this.linkImpl = linkImpl;
        }
    }
}
