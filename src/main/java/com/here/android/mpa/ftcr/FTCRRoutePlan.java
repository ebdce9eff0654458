package com.here.android.mpa.ftcr;

import com.here.android.mpa.routing.RouteWaypoint;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ArgumentChecks;

import java.util.List;

/**
 * Encapsulates the waypoints (origin, destination and, optionally one or more stopovers) and the
 * various route options.
 */
@HybridPlus
public class FTCRRoutePlan {

    private final List<RouteWaypoint> waypoints;
    private final FTCRRouteOptions routeOptions;


    /**
     * Gets the overlay identifier.
     * @return a string of overlay identifier
     */
    @HybridPlus
    public String getOverlay() {
        // Null until setOverlay is called; neither constructor sets it.
        return overlay;
    }

    private String overlay;

    /**
     * Gets the routing options.
     * @return routing options
     */
    @HybridPlus
    public FTCRRouteOptions getRouteOptions() {
        return routeOptions;
    }

    /**
     * Gets the waypoints that this FTCRRoutePlan is created with.
     *
     * @return waypoints provided
     */
    @HybridPlus
    public List<RouteWaypoint> getWaypoints() {
        return waypoints;
    }

    /**
     * @param overlay the overlay identifier to set
     * Sets the overlay identifier.
     */
    @HybridPlus
    public void setOverlay(String overlay) {
        this.overlay = overlay;
    }


    /**
     * @param waypoints
     * Constructs an FTCRRoutePlan with default FTCRRouteOptions.
     */
    @HybridPlus
    public FTCRRoutePlan(List<RouteWaypoint> waypoints) {

        // Order matters: the null check has to come before size(), otherwise a null list fails
        // with NullPointerException instead of the argument check's error.
        ArgumentChecks.checkNotNull(waypoints);
        // A plan needs at least an origin and a destination; a list of 0 or 1 waypoints is
        // rejected.
        ArgumentChecks.checkArgument(waypoints.size() >= 2, "The list must have at least two waypoints.");

        // Stores the caller's list itself, so later changes to that list change this plan and what
        // getWaypoints returns.
        this.waypoints = waypoints;
        // Each plan built this way gets its own fresh options, which can be changed through
        // getRouteOptions.
        this.routeOptions = new FTCRRouteOptions();
    }

    /**
     * @param waypoints
     * @param options
     * Constructs an FTCRRoutePlan with custom FTCRRouteOptions.
     */
    @HybridPlus
    public FTCRRoutePlan(List<RouteWaypoint> waypoints, FTCRRouteOptions options) {

        ArgumentChecks.checkNotNull(waypoints);
        ArgumentChecks.checkNotNull(options);
        ArgumentChecks.checkArgument(waypoints.size() >= 2, "The list must have at least two waypoints.");

        this.waypoints = waypoints;
        // The options object is shared, not copied, so later changes by the caller affect this
        // plan.
        this.routeOptions = options;
    }
}
