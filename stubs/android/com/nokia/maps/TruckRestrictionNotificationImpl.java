/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.guidance.TruckRestrictionNotification;
import com.here.android.mpa.guidance.TruckRestrictionsInfo;
import java.util.Collections;
import java.util.List;

public class TruckRestrictionNotificationImpl {

    static ViewUtils<TruckRestrictionNotification, TruckRestrictionNotificationImpl> accessor;
    static VersionCheckCallback<TruckRestrictionNotification, TruckRestrictionNotificationImpl> creator;

    public static void setConverters(ViewUtils<TruckRestrictionNotification, TruckRestrictionNotificationImpl> accessor, VersionCheckCallback<TruckRestrictionNotification, TruckRestrictionNotificationImpl> creator) {
        TruckRestrictionNotificationImpl.accessor = accessor;
        TruckRestrictionNotificationImpl.creator = creator;
    }

    public boolean isOnRoute() {
        return false;
    }

    public List<TruckRestrictionsInfo> getTruckRestrictionsInfos() {
        return Collections.emptyList();
    }
}
