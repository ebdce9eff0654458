/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.ftcr.FTCRLaneInformation;
import com.here.android.mpa.ftcr.FTCRManeuver;
import java.util.Collections;
import java.util.List;

public class FTCRManeuverImpl {

    static u0_2<FTCRManeuver, FTCRManeuverImpl> creator;

    public static void a(u0_2<FTCRManeuver, FTCRManeuverImpl> creator) {
        FTCRManeuverImpl.creator = creator;
    }

    public int getActionNative() {
        return 0;
    }

    public int getDirectionNative() {
        return 0;
    }

    public String getInstructionNative() {
        return "";
    }

    public List<FTCRLaneInformation> n() {
        return Collections.emptyList();
    }

    public long getLengthNative() {
        return 0;
    }

    public List<String> getNextRoadNamesNative() {
        return Collections.emptyList();
    }

    public GeoCoordinate o() {
        return null;
    }

    public List<String> getRoadNamesNative() {
        return Collections.emptyList();
    }

    public long getTravelTimeNative() {
        return 0;
    }
}
