/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.CountryInfo;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Request;

/** The obfuscated implementation of CountryInfo: an ISO country code and its unit system. */
public class t0_2 {

    static m_2<CountryInfo, t0_2> accessor;

    private final String code;

    public t0_2(String code) {
        this.code = code;
    }

    public static void a(m_2<CountryInfo, t0_2> countryAccessor) {
        accessor = countryAccessor;
    }

    /** Looks the country up: with no map data here, none is found. */
    public static void a(GeoCoordinate coordinate, CountryInfo.Listener listener, Request.Connectivity connectivity) {
        listener.onResult(null, ErrorCode.NOT_FOUND);
    }

    public String a() {
        return code;
    }

    public NavigationManager.UnitSystem b() {
        switch (code == null ? "" : code.toUpperCase(java.util.Locale.ROOT)) {
            case "US":
            case "USA":
            case "LR":
            case "LBR":
            case "MM":
            case "MMR":
                return NavigationManager.UnitSystem.IMPERIAL_US;
            case "GB":
            case "GBR":
                return NavigationManager.UnitSystem.IMPERIAL;
            default:
                return NavigationManager.UnitSystem.METRIC;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof t0_2 && java.util.Objects.equals(code, ((t0_2) other).code);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(code);
    }
}
