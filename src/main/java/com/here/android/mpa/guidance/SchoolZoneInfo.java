package com.here.android.mpa.guidance;

import com.nokia.maps.SchoolZoneInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VersionCheckCallback;

import java.util.Date;

/**
 * This class provides the information for the schoolZone.
 */
@HybridPlus
public final class SchoolZoneInfo {
    /**
     * Equality and hash are both defined through this impl.
     */
    private final SchoolZoneInfoImpl impl;

    static {
        // Lets the impl layer create info wrappers; a separate creator is used for notifications.
        SchoolZoneInfoImpl.setCreator(new
            VersionCheckCallback<SchoolZoneInfo, SchoolZoneInfoImpl>() {
            @Override
            public SchoolZoneInfo create(SchoolZoneInfoImpl impl) {
                return new SchoolZoneInfo(impl);
            }
        });
    }

    /**
     * SchoolZone speed limit.
     */
    public float getSpeedLimit() {
        // Returned as given by the impl; no unit conversion is done here.
        return impl.getSpeedLimit();
    }

    /**
     * School zone start time for given SPEED limit.
     */
    public Date getTimeBegin() {
        return impl.getTimeBegin();
    }

    /**
     * School zone end time for given SPEED limit.
     */
    public Date getTimeEnd() {
        return impl.getTimeEnd();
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

        // Requires the exact class, then compares the wrapped impls, so two wrappers of equal
        // impls are equal.
        if(other != null && SchoolZoneInfo.class == other.getClass()) {
            return this.impl.equals(((SchoolZoneInfo) other).impl);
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
        // Matches equals, which also depends only on impl.
        return impl.hashCode();
    }

    /**
     * Private; instances come only from the registered creator.
     */
    private SchoolZoneInfo(SchoolZoneInfoImpl impl) {
        this.impl = impl;
    }
    // </editor-fold>
}
