/*
 * Supplies location and Play services objects from the injected Context. The module is a class and
 * its providers are unscoped, so every injection calls the provider again.
 */
package app.di2

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import dagger.Module
import dagger.Provides

@Module
class LocationModule {
    @Provides
    fun provideLocationClient(context: Context): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    @Provides
    fun provideLocationManager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * GoogleApiAvailability.getInstance returns one shared object, so this provider needs no
     * Context.
     */
    @Provides
    fun provideLocationSettings(): GoogleApiAvailability = GoogleApiAvailability.getInstance()
}
