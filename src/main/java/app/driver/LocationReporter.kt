/*
 * Tracks the device through fused location updates and decides when to send a position to the
 * server and when to push a driver profile. attach() registers one callback. Each fix is compared
 * with the position stored in the user manager to get a distance and a change of bearing. A report
 * goes out once movement, turning or elapsed time passes a limit. Near any fixed known point
 * during a trip, a profile push is started once, guarded by a flag shared across instances.
 */
package app.driver

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.util.Log
import app.contracts.ActivityHelper
import app.contracts.DriverRepository
import app.contracts.UserManager
import app.interactor.JobInteract
import app.interactor.SurveyInteract
import app.tracking.ConnectivityHelper
import app.util.subscribeIoObserveIo
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.TTAPSARequestBody
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject

class LocationReporter @Inject constructor(
    private val jobInteract: JobInteract,
    private val surveyInteract: SurveyInteract,
    private val userManager: UserManager,
    private val locationManager: LocationManager,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val googleApiAvailability: GoogleApiAvailability
)
    : ActivityHelper {

    @Inject
    lateinit var driverRepository: DriverRepository
    /**
     * Checked on every fix while a trip id is set; coming within 5000 m of any of these points
     * starts the profile push.
     */
    val knownLocations =
        arrayListOf<Location>().apply {
            add(Location("Brani").apply {
                longitude = 103.826971
                latitude = 1.266516})
            add(Location("PasirPanjang").apply {
                longitude = 103.778497
                latitude = 1.283016})
            add(Location("Tuas").apply {
                longitude = 103.6155435
                latitude = 1.2664817})
        }

    private var lastLocation: Location? = null
    /**
     * Kept so that a repeated attach can remove the earlier callback, leaving only one
     * registration active.
     */
    private var locationCallback: LocationCallback? = null
    companion object{
        /**
         * Shared by all instances; once true, no fix starts another profile push.
         */
        var reporting = false
    }

    @SuppressLint("MissingPermission")
    override fun attach(context: Context) {
        // Updates are asked for at high accuracy every 10 s, never faster than every 5 s, and only
        // after at least 10 m of movement.
        val mLocationRequest = LocationRequest()
        mLocationRequest.smallestDisplacement = 10f
        mLocationRequest.fastestInterval = 5000L
        mLocationRequest.interval = 10000L
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val location = locationResult.lastLocation
                val loc2 = Location("DriverCurrentLocation")

                val currentTimeMillis = System.currentTimeMillis()
                // lastLoginTime acts as the time of the last report. Seeding it with now on the
                // first fix makes the 60 s timer start here instead of firing at once.
                if (userManager.lastLoginTime == 0L) {
                    userManager.lastLoginTime = currentTimeMillis
                }
                val lastLogin = userManager.lastLoginTime

                if (location != null) {
                    setLastLocation(location)
                    if (userManager.isSignedIn) {
                        val locationBody = userManager.locationBody
                        // Read before the heading is updated below, so it holds the heading from
                        // the previous fix.
                        val prevDirection = userManager.heading
                        // The reference point is the position stored on the previous fix, which is
                        // rewritten on every fix below, so distance and bearing describe only the
                        // last step. The stored latitude and longitude must be non-null here or
                        // this throws.
                        loc2.latitude = locationBody.latitude!!
                        loc2.longitude = locationBody.longitude!!
                        val distance = loc2.distanceTo(location)
                        val distanceKms = distance / 1000

                        val direction = loc2.bearingTo(location)
                        userManager.setLocation(location.latitude, location.longitude)
                        userManager.previousBearing = direction
                        // bearingTo yields -180..180. Exact 0 or 180 are not kept as the heading,
                        // so the stored heading keeps the last other bearing.
                        if (direction != 0f && direction != 180f) {
                            userManager.setHeading(direction)
                        }

                        // Change of direction in degrees, folded into a small angle
                        val degreeBearing = if (prevDirection.toInt() == 0) {
                            // With no previous heading, the new bearing is reduced to its distance
                            // from the nearest of 0, ±90 and 180. For example, -150 gives 30, -100
                            // gives 10 and 100 gives 10.
                            val bearing = direction.toInt()
                            when {
                                bearing in -180 until -134 -> bearing + 180
                                bearing in -134 until -45 -> Math.abs(bearing + 90)
                                bearing in -45 until 1 -> Math.abs(bearing)
                                bearing in 0 until 46 -> bearing
                                bearing in 46 until 135 -> Math.abs(90 - bearing)
                                bearing >= 135 -> 180 - bearing
                                else -> bearing
                            }
                        } else if (direction.toInt() != 0) {
                            // This is the shortest angle between the previous heading and the new
                            // bearing, wrapping through 360. Previous 30 and new 80 give 50;
                            // previous 170 and new -170 give |(-340 % 360 + 540) % 360 - 180| =
                            // 20.
                            Math.abs(((direction - prevDirection) % 360 + 540) % 360 - 180).toInt()
                        } else {
                            // A zero bearing carries no turn, so the previous heading is folded
                            // the same way instead.
                            val bearing = prevDirection.toInt()
                            when {
                                bearing in -180 until -134 -> bearing + 180
                                bearing in -134 until -45 -> Math.abs(bearing + 90)
                                bearing in -45 until 1 -> Math.abs(bearing)
                                bearing in 0 until 46 -> bearing
                                bearing in 46 until 135 -> Math.abs(90 - bearing)
                                bearing >= 135 -> 180 - bearing
                                else -> bearing
                            }
                        }

                        // Report only after enough movement, turning or time
                        if (distanceKms > 0.3 || degreeBearing >= 20 || currentTimeMillis - lastLogin >= 60000L) {
                            // The limits are more than 300 m, a turn of 20 degrees or more, or 60
                            // s since the last report; resetting the timestamp restarts the 60 s
                            // window.
                            userManager.lastLoginTime = currentTimeMillis
                            userManager.setLocation(location.latitude, location.longitude)
                            // The heading is normalised to 0..359, so -90 becomes 270.
                            // previousBearing was just set to this fix's bearing, so the second
                            // branch uses the current step, and userManager.direction is the
                            // fallback when neither applies.
                            val newDir = if (userManager.heading != 0f && userManager.heading != 180f) {
                                ((userManager.heading + 360) % 360).toInt()
                            } else if ((distance > 0.0f && userManager.previousBearing != 0f) || (degreeBearing > 0 && userManager.previousBearing != 0f)) {
                                ((userManager.previousBearing + 360) % 360).toInt()
                            } else {
                                userManager.direction
                            }
                            // sendLocation applies its own sign-in, shift and permission checks,
                            // so passing the limits does not by itself send a request.
                            sendLocation(location, newDir.toDouble(), context)
                        }

                        val psaTripId = userManager.psaTripId
                        if (!psaTripId.isNullOrEmpty()) {
                            for (knownLocation in knownLocations) {
                                // distanceTo is in metres, so each point counts within 5 km. The
                                // shared flag stops a second nearby point or a later fix from
                                // pushing again.
                                if (location.distanceTo(knownLocation) <= 5000.0f) {
                                    if (!reporting) {
                                        reporting = true
                                        pushDriverProfile()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        requestLastLocation()
        // Removing the earlier callback first keeps repeated attach calls from stacking duplicate
        // update streams.
        locationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
        locationCallback = mLocationCallback
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null)
    }

    private fun sendLocation(location: Location, direction: Double, context: Context) {
        if (userManager.isSignedIn) {
            if (userManager.isOnShift){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    // On Android 10 and above, a send needs background, fine and coarse location
                    // permission; without them the fix is not sent. Older versions send without
                    // this check.
                    if (ConnectivityHelper.hasPermissions(context, arrayOf(
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                        )){
                        surveyInteract.sendLocation(LocationBody(location.longitude, location.latitude,direction)).subscribeIoObserveIo().subscribe()
                    }
                }else{
                    surveyInteract.sendLocation(LocationBody(location.longitude, location.latitude,direction)).subscribeIoObserveIo().subscribe()
                }

                // The stored position is refreshed whenever the user is on shift, even when the
                // permission check skipped the send.
                userManager.setLocation(location.latitude, location.longitude)
            }
        }
    }

    private fun requestLastLocation(){
        try {
            // A successful task with a result replaces lastLocation with the last known fix; a
            // failed or empty task only logs.
            fusedLocationProviderClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    lastLocation = task.result as Location
                } else {
                    Log.d("getLastLocation", "Failed to get location.")
                }
            }
        } catch (unlikely: SecurityException) {
            Log.d("getLastLocation", "Lost location permission.$unlikely")
        }
    }

    private fun pushDriverProfile() {
        // Needs a network connection and a stored profile with a prime mover number, plus a trip
        // id; a missing value throws.
        if (userManager.isNetworkAvailable) {
            val driverProfileEntity = userManager.driverProfile
            val workStart = true
            val body = TTAPSARequestBody(
                driverProfileEntity?.primeMoverNo!!,
                userManager.psaTripId!!,
                if (workStart) 1 else 0,
                mobileOSVersion = Build.VERSION.RELEASE,
                appVersion = "0.9.8.2.8-release"
            )
            jobInteract.sendDriverProfile(body, userManager.psaTripId)
                .subscribeIoObserveIo()
                .doOnSuccess {
                    // The location-shared flag ends false only when the server reports success; a
                    // failure response or an error sets it true.
                    if (it.success){
                        userManager.setLocationShared(false)
                    } else {
                        userManager.setLocationShared(true)
                    }
                }
                .doOnError {
                    userManager.setLocationShared(true)
                }
                .subscribe()
        }
    }

    override fun isReady() = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    override fun isSupported(mActivity: Activity): Boolean {
        // 0 means Google Play services are available
        return googleApiAvailability.isGooglePlayServicesAvailable(mActivity) == 0
    }

    fun setLastLocation(location: Location?) {
        lastLocation = location
    }


}
