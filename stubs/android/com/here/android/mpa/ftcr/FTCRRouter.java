/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.ftcr;

/** The FTCR router, missing from the tree's copy of the SDK: only the error type its listener names. */
public class FTCRRouter {

    /** Why a route calculation failed. */
    public static final class ErrorResponse {
    }
}
