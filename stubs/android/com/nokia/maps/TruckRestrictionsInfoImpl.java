/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.TruckRestrictionsInfo;
import com.here.android.mpa.routing.TruckRestriction;
import java.util.Collections;
import java.util.List;

public class TruckRestrictionsInfoImpl {

    static ViewUtils<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> accessor;
    static VersionCheckCallback<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> creator;

    public static void setConverters(ViewUtils<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> accessor, VersionCheckCallback<TruckRestrictionsInfo, TruckRestrictionsInfoImpl> creator) {
        TruckRestrictionsInfoImpl.accessor = accessor;
        TruckRestrictionsInfoImpl.creator = creator;
    }

    public List<TruckRestriction> getTruckRestrictions() {
        return Collections.emptyList();
    }

    public RoadElement getRoadElement() {
        return null;
    }

    public int getDistance() {
        return 0;
    }
}
