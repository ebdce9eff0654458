/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.ftcr.FTCRLaneInformation;
import java.util.EnumSet;

public class FTCRLaneInformationImpl {

    static u0_2<FTCRLaneInformation, FTCRLaneInformationImpl> creator;

    public static void a(u0_2<FTCRLaneInformation, FTCRLaneInformationImpl> creator) {
        FTCRLaneInformationImpl.creator = creator;
    }

    public EnumSet<FTCRLaneInformation.Direction> n() {
        return EnumSet.noneOf(FTCRLaneInformation.Direction.class);
    }

    public FTCRLaneInformation.Direction o() {
        return null;
    }

    public FTCRLaneInformation.RecommendationState p() {
        return null;
    }
}
