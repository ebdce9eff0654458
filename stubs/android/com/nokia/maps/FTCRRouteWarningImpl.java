/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.ftcr.FTCRRouteWarning;

public class FTCRRouteWarningImpl {

    static VersionCheckCallback<FTCRRouteWarning, FTCRRouteWarningImpl> creator;

    public static void setCreator(VersionCheckCallback<FTCRRouteWarning, FTCRRouteWarningImpl> creator) {
        FTCRRouteWarningImpl.creator = creator;
    }

    public FTCRRouteWarning.Category getCategory() {
        return FTCRRouteWarning.Category.UNKNOWN;
    }

    public long getDurationNative() {
        return 0;
    }

    public String getIsoCountryCodeNative() {
        return "";
    }

    public String getMessageNative() {
        return "";
    }

    public int getRouteLinkSeqNumberNative() {
        return 0;
    }

    public int getTruckRestrictionCategoryCodeNative() {
        return 0;
    }
}
