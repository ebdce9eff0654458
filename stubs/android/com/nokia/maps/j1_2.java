/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import android.content.Context;

import com.here.android.mpa.common.LocationDataSourceGoogleServices;

/** The obfuscated Play-services location source that LocationDataSourceGoogleServices creates. */
public class j1_2 extends LocationDataSourceGoogleServices {

    private final Context context;

    public j1_2(Context context) {
        this.context = context;
    }
}
