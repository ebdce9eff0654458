package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.TruckRestrictionsInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ViewUtils;
import com.nokia.maps.VersionCheckCallback;

import java.util.List;

/**
 * This class contains all TruckRestriction entries related to a particular RoadElement
 */
@HybridPlus
public final class TruckRestrictionsInfo {
    /**
     * Final backing object; the converters read it directly.
     */
    private final TruckRestrictionsInfoImpl impl;

    static {
        // Registers both conversion directions for this type.
        TruckRestrictionsInfoImpl.setConverters(
                new ViewUtils<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
                    @Override
                    public TruckRestrictionsInfoImpl get(TruckRestrictionsInfo m) {
                        // No null check; a null wrapper passed here would throw.
                        return m.impl;
                    }
                }, new VersionCheckCallback<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
                    @Override
                    public TruckRestrictionsInfo create(TruckRestrictionsInfoImpl impl) {
                        // A null impl maps to a null wrapper.
                        return impl != null ? new TruckRestrictionsInfo(impl) : null;
                    }
                });
    }

    /**
     * Get List of TruckRestrictions for restricted road element
     *
     * @return List of restrictions
     */
    @HybridPlus
    public List<TruckRestriction> getTruckRestrictions()  {
        return impl.getTruckRestrictions();
    }

    /**
     * Get RoadElement affected by restricted road entries
     *
     * @return Road element
     */
    @HybridPlus
    public RoadElement getRoadElement()  {
        return impl.getRoadElement();
    }

    /**
     * Get distance to truck restriction entries from current position
     *
     * @return distance in meters
     */
    @HybridPlus
    public int getDistance() {
        // Distance in meters from the current position, as an int.
        return impl.getDistance();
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
    private TruckRestrictionsInfo(TruckRestrictionsInfoImpl impl) {
        this.impl = impl;
    }
    // </editor-fold>
}
