package com.here.android.mpa.guidance;

import com.nokia.maps.TruckRestrictionNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ViewUtils;
import com.nokia.maps.VersionCheckCallback;

import java.util.List;

/**
 * This class represents truck restriction notification classes
 */
@HybridPlus
public final class TruckRestrictionNotification {
    /**
     * Final backing object; the converters read it directly.
     */
    private final TruckRestrictionNotificationImpl impl;

    static {
        // Registers both directions: wrapper to impl, and impl to wrapper.
        TruckRestrictionNotificationImpl.setConverters(
                new ViewUtils<TruckRestrictionNotification, TruckRestrictionNotificationImpl>() {
                    @Override
                    public TruckRestrictionNotificationImpl get(TruckRestrictionNotification m) {
                        // Reads the field directly; a null wrapper passed here would throw.
                        return m.impl;
                    }
                }, new VersionCheckCallback<TruckRestrictionNotification,
                        TruckRestrictionNotificationImpl>() {
                    @Override
                    public TruckRestrictionNotification create(TruckRestrictionNotificationImpl impl) {
                        // A null impl yields a null notification.
                        return impl != null ? new TruckRestrictionNotification(impl) : null;
                    }
                });
    }

    /** Returns true if current position is on the current route */
    @HybridPlus
    public boolean isOnRoute() {
       return impl.isOnRoute();
    }

    /**
     * Get information about the next restrictions
     *
     * @return List of restrictions
     */

    @HybridPlus
    public List<TruckRestrictionsInfo> getTruckRestrictionsInfos() {
        // Returns the impl's list; this method makes no copy.
        return impl.getTruckRestrictionsInfos();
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
        // Passes the other object itself, not its impl, to the impl's equals.
        return impl.equals(other);
    }

    /**
     * @exclude
     * @hide
     * @return excluded
     */
    @Override
    public int hashCode()
    {
        // Taken from the impl, as equals is.
        return impl.hashCode();
    }

    /**
     * Private; instances come only from the create converter.
     */
    private TruckRestrictionNotification(TruckRestrictionNotificationImpl impl) {
        this.impl = impl;
    }
    // </editor-fold>
}
