package com.here.android.mpa.common;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Request;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.m_2;
import com.nokia.maps.t0_2;

/**
 * Contains the country properties for a geographic coordinate.
 *
 */
@HybridPlus
public class CountryInfo {
    private final t0_2 impl;

    /**
     * The listener interface for receiving the callback of the
     * getCountryInfo() method.
     */
    @HybridPlus
    public interface Listener {
        /**
         * Called on completion of a Country info request.
         *
         * @param country the {@link CountryInfo} object
         * @param error   the {@link ErrorCode}
         */
        void onResult(CountryInfo country, ErrorCode error);
    }

    /**
     * Requests information about the specified geographic coordinate.
     * <p>
     * Results are passed to the listener passed in.
     *
     * @param coordinate  The geographic coordinate
     * @param listener    The listener which will receive the result
     * @param connectMode Controls what connection mode is used for the request
     */
    public static void getCountryInfo(GeoCoordinate coordinate, Listener listener, Request.Connectivity connectMode) {
        // Nothing is returned directly; the result and any error arrive only through the listener.
        t0_2.a(coordinate, listener, connectMode);
    }

    static {
        // Runs once when the class is initialized and registers an accessor that returns the
        // private impl of any CountryInfo.
        t0_2.a(new m_2<CountryInfo, t0_2>() {
            @Override
            public t0_2 get(CountryInfo countryInfo) {
                return countryInfo.impl;
            }
        });
    }

    @HybridPlus
    public CountryInfo(String codeString) {
        impl = new t0_2(codeString);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (CountryInfo.class != o.getClass()) {
            return false;
        }

        CountryInfo other = (CountryInfo) o;
        // Two instances are equal when both impls are null or the impls are equal; hashCode is
        // taken from the same impl.
        if (impl == null) {
            if (other.impl != null) {
                return false;
            }
        } else if (!impl.equals(other.impl)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the country code.
     *
     * @return The country code
     */
    public String getCode() {
        return impl.a();
    }

    /**
     * Returns the country's unit system.
     *
     * @return {@link NavigationManager.UnitSystem}
     */
    public NavigationManager.UnitSystem getUnitSystem() {
        return impl.b();
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
