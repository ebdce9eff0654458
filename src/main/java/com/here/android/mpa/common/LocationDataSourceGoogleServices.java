package com.here.android.mpa.common;

import com.nokia.maps.MapsEngine;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.j1_2;

/**
 * <p>
 * Location data source for use on
 * Android devices running Google Play Services.
 * </p>
 */
@HybridPlus
public abstract class LocationDataSourceGoogleServices extends LocationDataSource {
    private static final Object lock = new Object();
    private static LocationDataSourceGoogleServices instance;

    /**
     * Returns a Singleton instance of
     * the LocationDataSourceGoogleServices.
     *
     * @return A LocationDataSourceGoogleServices instance.
     */
    public static LocationDataSourceGoogleServices getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new j1_2(MapsEngine.x());
                }
            }
        }

        return instance;
    }
}
