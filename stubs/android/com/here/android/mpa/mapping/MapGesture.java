/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.mapping;

/** Which touch gestures move the map. */
public class MapGesture {

    /**
     * These flags are only stored; nothing in this stub reads them, so no gesture is actually
     * turned on or off.
     */
    private boolean rotateEnabled = true;
    private boolean twoFingerPanningEnabled = true;
    private boolean kineticFlickEnabled = true;
    private boolean tiltEnabled = true;
    private boolean panningEnabled = true;

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setTwoFingerPanningEnabled(boolean enabled) {
        twoFingerPanningEnabled = enabled;
    }

    public void setKineticFlickEnabled(boolean enabled) {
        kineticFlickEnabled = enabled;
    }

    public void setTiltEnabled(boolean enabled) {
        tiltEnabled = enabled;
    }

    public void setPanningEnabled(boolean enabled) {
        panningEnabled = enabled;
    }
}
