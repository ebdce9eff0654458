/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers on the main thread with one straight-line route through the plan's waypoints. */
public class CoreRouter implements Router<RoutePlan, List<RouteResult>, RoutingError> {

    @Override
    public void calculateRoute(RoutePlan plan, Router.Listener<List<RouteResult>, RoutingError> listener) {
        List<RouteWaypoint> waypoints = new ArrayList<>();
        for (int i = 0; i < plan.getWaypointCount(); i++) {
            waypoints.add(plan.getWaypoint(i));
        }
        Route route = new Route(waypoints);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onProgress(100);
            listener.onCalculateRouteFinished(Collections.singletonList(new RouteResult(route)), RoutingError.NONE);
        });
    }
}
