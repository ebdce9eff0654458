/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.common;

/** A position fix: where, and how accurate (metres) in each direction. */
public class GeoPosition {

    private final GeoCoordinate coordinate;
    private final double accuracy;

    public GeoPosition(GeoCoordinate coordinate, double accuracy) {
        this.coordinate = coordinate;
        this.accuracy = accuracy;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Both accuracy getters return the one value given, while the SDK reports latitude and
     * longitude accuracy separately.
     */
    public double getLatitudeAccuracy() {
        return accuracy;
    }

    public double getLongitudeAccuracy() {
        return accuracy;
    }
}
