package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.SchoolZoneInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VersionCheckCallback;

/**
 * This class represents notification for school zone on the road
 */
@HybridPlus
public final class SchoolZoneNotification {
    /**
     * The same impl type backs SchoolZoneInfo; this notification view is a second wrapper over it.
     */
    private final SchoolZoneInfoImpl impl;

    static {
        // Uses setNotificationCreator, separate from setCreator, so the two wrapper kinds over one
        // impl type have their own factories.
        SchoolZoneInfoImpl.setNotificationCreator(new
            VersionCheckCallback<SchoolZoneNotification, SchoolZoneInfoImpl>() {
                @Override
                public SchoolZoneNotification create(SchoolZoneInfoImpl impl) {
                    return new SchoolZoneNotification(impl);
                }
            });
    }

    /** Returns information for the school zone on the road. */
    public SchoolZoneInfo getSchoolZoneInfo() {
        // Builds the info view through the impl class from the same impl this notification wraps.
        return SchoolZoneInfoImpl.getSchoolZoneInfo(impl);
    }

    /** Returns true if current position is on the current route */
    @HybridPlus
    public boolean isOnRoute() {
       return impl.isOnRoute();
    }

    /**
     * @return distance in meters.
     */
    @HybridPlus
    public int getDistance() {
       // Distance in meters, passed through unchanged.
       return impl.getDistance();
    }

    /**
     * Returns the road element held by the impl.
     */
    public RoadElement getRoadElement() {
        return impl.getRoadElement();
    }

    // <editor-fold desc="private">
    /**
     * @exclude
     * @hide
     * @param other excluded
     * @return excluded
     */
    @Override
    public boolean equals(Object other) {
        // Identity short-cut before comparing impls.
        if(this == other) {
            return true;
        }

        // Equal only to another SchoolZoneNotification whose impl is equal.
        if(other != null && SchoolZoneNotification.class == other.getClass()) {
            return this.impl.equals(((SchoolZoneNotification)other).impl);
        }

        return false;
    }

    /**
     * @exclude
     * @hide
     * @return excluded
     */
    @Override
    public int hashCode()
    {
        // Depends only on impl, consistent with equals.
        return impl.hashCode();
    }

    /**
     * Private; instances come only from the notification creator.
     */
    private SchoolZoneNotification(SchoolZoneInfoImpl impl) {
        this.impl = impl;
    }
    // </editor-fold>
}
