/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.SchoolZoneInfo;
import com.here.android.mpa.guidance.SchoolZoneNotification;
import java.util.Date;

public class SchoolZoneInfoImpl {

    static VersionCheckCallback<SchoolZoneInfo, SchoolZoneInfoImpl> creator;
    static VersionCheckCallback<SchoolZoneNotification, SchoolZoneInfoImpl> notificationCreator;

    public static void setCreator(VersionCheckCallback<SchoolZoneInfo, SchoolZoneInfoImpl> creator) {
        SchoolZoneInfoImpl.creator = creator;
    }

    public static void setNotificationCreator(VersionCheckCallback<SchoolZoneNotification, SchoolZoneInfoImpl> notificationCreator) {
        SchoolZoneInfoImpl.notificationCreator = notificationCreator;
    }

    public float getSpeedLimit() {
        return 0f;
    }

    public Date getTimeBegin() {
        return null;
    }

    public Date getTimeEnd() {
        return null;
    }

    public boolean isOnRoute() {
        return false;
    }

    public int getDistance() {
        return 0;
    }

    public RoadElement getRoadElement() {
        return null;
    }

    /** The school zone of a notification: the same implementation, wrapped as a zone. */
    public static SchoolZoneInfo getSchoolZoneInfo(SchoolZoneInfoImpl impl) {
        return impl == null ? null : creator.create(impl);
    }
}
