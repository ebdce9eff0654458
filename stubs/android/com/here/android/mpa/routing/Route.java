/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/** Straight legs between the waypoints, driven at a fixed truck speed. */
public class Route {

    /** 50 km/h, in metres per second. */
    public static final double TRUCK_SPEED_MPS = 50_000.0 / 3600.0;

    private final List<GeoCoordinate> geometry = new ArrayList<>();

    public enum TrafficPenaltyMode {
        OPTIMAL
    }

    Route(List<RouteWaypoint> waypoints) {
        for (RouteWaypoint waypoint : waypoints) {
            geometry.add(waypoint.getNavigablePosition());
        }
    }

    /**
     * This list holds only the waypoints' positions, where the SDK gives the full road shape. The
     * internal list itself is returned.
     */
    public List<GeoCoordinate> getGeometry() {
        return geometry;
    }

    public GeoCoordinate getDestination() {
        return geometry.get(geometry.size() - 1);
    }

    public GeoBoundingBox getBoundingBox() {
        return GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(geometry);
    }

    /** Length in metres. */
    public int getLength() {
        double length = 0;
        for (int i = 1; i < geometry.size(); i++) {
            length += geometry.get(i - 1).distanceTo(geometry.get(i));
        }
        return (int) Math.round(length);
    }
}
