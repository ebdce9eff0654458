/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.routing;

public class RouteOptions {

    /**
     * These options are only stored: CoreRouter never reads them, so truck size, highways, route
     * type and route count change no result.
     */
    private TransportMode transportMode = TransportMode.TRUCK;
    private boolean highwaysAllowed = true;
    private float truckLength;
    private float truckHeight;
    private Type routeType = Type.FASTEST;
    private int routeCount = 1;

    public enum TransportMode {
        TRUCK
    }

    public enum Type {
        FASTEST
    }

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }

    public void setHighwaysAllowed(boolean allowed) {
        highwaysAllowed = allowed;
    }

    public float getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(float length) {
        truckLength = length;
    }

    public float getTruckHeight() {
        return truckHeight;
    }

    public void setTruckHeight(float height) {
        truckHeight = height;
    }

    public Type getRouteType() {
        return routeType;
    }

    public void setRouteType(Type routeType) {
        this.routeType = routeType;
    }

    public int getRouteCount() {
        return routeCount;
    }

    public void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }
}
