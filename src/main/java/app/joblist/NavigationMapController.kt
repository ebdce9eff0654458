/*
 * Runs a truck-navigation screen: it finds the map fragment, starts the map engine asynchronously,
 * computes one truck route between fixed start and end coordinates, and draws it with two markers.
 * When the engine is ready, onMapInitialized sets map and navigationManager and calls
 * calculateRoute, whose callback stores route and sets routeReady; the navigate button does
 * nothing useful before that. Starting guidance also starts a foreground service and registers
 * listeners. The position listener then stores the user's location, redraws the route, refreshes
 * the distance and ETA views, and can post the ETA to chat every fifteen minutes.
 */
package app.joblist

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.util.Log
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.interactor.ChatInteract
import app.contracts.UserManager
import app.navigation.Dialog2
import app.util.gone
import app.util.subscribeIoObserveMain
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.service.ForegroundService
import com.here.android.mpa.common.GeoBoundingBox
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.GeoPosition
import com.here.android.mpa.common.Image
import com.here.android.mpa.common.OnEngineInitListener
import com.here.android.mpa.guidance.NavigationManager
import com.here.android.mpa.mapping.AndroidXMapFragment
import com.here.android.mpa.mapping.Map
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.mapping.MapRoute
import com.here.android.mpa.routing.CoreRouter
import com.here.android.mpa.routing.Route
import com.here.android.mpa.routing.RouteOptions
import com.here.android.mpa.routing.RoutePlan
import com.here.android.mpa.routing.RouteResult
import com.here.android.mpa.routing.RouteWaypoint
import com.here.android.mpa.routing.Router
import com.here.android.mpa.routing.RoutingError
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Start and end coordinates stay fixed for the whole life of the controller, so every route
 * calculation uses the same pair. The init block runs at construction, so the activity's layout
 * must already hold btNavigate and the map fragment.
 */
class NavigationMapController(
    private val activity: AppCompatActivity,
    private val startLatitude: Double,
    private val startLongitude: Double,
    private val endLatitude: Double,
    private val endLongitude: Double,
    private val userManager: UserManager,
    private val chatPresenter: ChatInteract,
    private val locationName: String,
    private val type: String,

) {

    /**
     * Stays null until the engine reports success, so any map!! call must run after
     * onMapInitialized.
     */
    private var map: Map? = null
    /**
     * Taken from the NavigationManager singleton in onMapInitialized. Until then, startNavigation
     * and stopNavigation do nothing.
     */
    @SuppressLint("StaticFieldLeak")
    private var navigationManager: NavigationManager? = null
    private var boundingBox: GeoBoundingBox? = null
    /**
     * Holds the newest successful route; each successful calculateRoute callback replaces it.
     */
    private var route: Route? = null
    /**
     * Kept so the position listener can remove the old drawn route before a recalculation draws a
     * new one.
     */
    private var drawnRoute: MapRoute? = null
    /**
     * Both markers are kept so that each calculateRoute removes the previous pair and only one
     * pair is ever on the map.
     */
    private var startMarker: MapMarker? = null
    private var endMarker: MapMarker? = null

    /**
     * Set from the user's answer in the JobDetail dialog and false otherwise; chat messages are
     * sent only while it is true.
     */
    private var shareEta = false
    /**
     * Becomes true on the first position update that has a route. While it is true, the route
     * callback keeps the current view instead of shrinking the transform center and zooming to the
     * bounding box.
     */
    private var navigationActive = false
    /**
     * Guards the service intents so that start and stop are each sent once per transition, however
     * often they are called.
     */
    private var foregroundServiceRunning = false
    private var projectedPoint: PointF? = null
    private var rerouting = false
    /**
     * The routing callback sets this to true whether or not routing succeeded; onNavigateClick
     * checks it.
     */
    private var routeReady = false

    /**
     * Resolved during construction; the cast throws if R.id.mapfragment is missing or is not an
     * AndroidXMapFragment.
     */
    private val mapFragment: AndroidXMapFragment = findMapFragment()

    init {
        // Initialize UI and map
        if (Locale.getDefault().language == "en"){
            // The button width is chosen by language: English gets text_width_nav, and every other
            // language gets text_width_chinese.
            val layoutParams = activity.findViewById<android.widget.TextView>(ViewIds.btNavigate).layoutParams
            layoutParams.width = activity.resources.getDimension(R.dimen.text_width_nav).toInt()
        } else {
            val layoutParams = activity.findViewById<android.widget.TextView>(ViewIds.btNavigate).layoutParams
            layoutParams.width = activity.resources.getDimension(R.dimen.text_width_chinese).toInt()

        }
        if (map != null) {
            val view = activity.findViewById<android.widget.TextView>(ViewIds.btNavigate)
            view.show()
        }

        // Initialize map
        initMap()
        // The click listener is attached right after the engine init is requested. Clicks that
        // arrive before the route callback show the "Calculating route" dialog.
        setupNavigateButton()
    }

    private fun setupNavigateButton() {
        val button = activity.findViewById<android.widget.TextView>(ViewIds.btNavigate)
        button.setOnClickListener { onNavigateClick(it) }
    }

    /**
     * Stops the service before stopping guidance. It is a no-op while the engine is not yet
     * initialized.
     */
    fun stopNavigation() {
        if (navigationManager != null) {
            stopForegroundService()
            navigationManager!!.stop()
        }
    }

    /**
     * Takes milliseconds and truncates them to whole seconds. Example: 3725000 gives 3725 s, so
     * hours 1, minutes 125/60=2 and seconds 5, which gives "01 hours 02 minutes 05 seconds".
     * 125000 gives hours 0, so the short form "02 minutes 05 seconds" is used. Any language other
     * than English gets the Chinese units.
     */
    fun formatDuration(durationMillis: Int): String {
        val durationSec = durationMillis / 1000
        val hours = durationSec / 3600
        return if (hours == 0) {
            if (Locale.getDefault().language == "en") {
                String.format("%02d minutes %02d seconds", (durationSec % 3600) / 60, durationSec % 60)
            } else {
                String.format("%02d 分钟 %02d 秒", (durationSec % 3600) / 60, durationSec % 60)
            }
        } else {
            if (Locale.getDefault().language == "en") {
                String.format("%02d hours %02d minutes %02d seconds", hours, (durationSec % 3600) / 60, durationSec % 60)
            } else {
                String.format("%02d 小时 %02d 分钟 %02d 秒", hours, (durationSec % 3600) / 60, durationSec % 60)
            }
        }
    }

    /**
     * The intent is sent through the application context with the service's own start action.
     */
    private fun startForegroundService() {
        if (!foregroundServiceRunning) {
            foregroundServiceRunning = true
            val startIntent = Intent(activity, ForegroundService::class.java)
            startIntent.action = ForegroundService.startAction()
            activity.applicationContext.startService(startIntent)
        }
    }

    /**
     * Stopping also goes through startService: the stop action is carried in the intent instead of
     * calling stopService.
     */
    private fun stopForegroundService() {
        if (foregroundServiceRunning) {
            foregroundServiceRunning = false
            val stopIntent = Intent(activity, ForegroundService::class.java)
            stopIntent.action = ForegroundService.stopAction()
            activity.applicationContext.startService(stopIntent)
        }
    }

    /**
     * Needs both navigationManager and route; otherwise it silently does nothing. The map is
     * attached before guidance starts, and the listeners are registered last, once guidance is
     * running.
     */
    private fun startNavigation() {
        Log.i("EnterNavigation", "start navi")
        if (navigationManager != null && route != null) {
            navigationManager!!.setMap(map)
            navigationManager!!.startNavigation(route!!)
            map!!.tilt = 50f
            startForegroundService()
            activity.findViewById<android.widget.TextView>(ViewIds.tvRoadName).text = locationName
            val view = activity.findViewById<android.widget.LinearLayout>(ViewIds.directionView)
            view.show()

            // ROADVIEW makes the map follow the current position during guidance.
            navigationManager!!.mapUpdateMode = NavigationManager.MapUpdateMode.ROADVIEW

            registerListeners()
        }
    }

    /**
     * Kept in a field because registerListeners hands the SDK only a WeakReference; without this
     * strong reference the listener could be collected.
     */
    private val roadViewListener = NavigationManager.RoadView.Listener { geoCoordinate ->
        updateProjectedPoint(geoCoordinate)
    }

    /**
     * Same strong-reference reason as roadViewListener. This listener runs on every position fix
     * while guidance is active.
     */
    private val positionListener: NavigationManager.PositionListener = object : NavigationManager.PositionListener {
        override fun onPositionUpdated(geoPosition: GeoPosition) {
            userManager.setLocation(geoPosition.coordinate.latitude, geoPosition.coordinate.longitude)
            // When a route exists, each fix removes the drawn route and recalculates it from the
            // fixed start coordinates. Setting navigationActive first makes the callback skip
            // re-fitting the view.
            if (route != null) {
                Log.e("tap", "in the tap")
                drawnRoute?.let { map?.removeMapObject(it) }
                navigationActive = true
                calculateRoute()
            }
            // The time-to-arrival duration is multiplied by 1000 because formatDuration divides by
            // 1000. For example, 90 gives 90000 ms, shown as "01 minutes 30 seconds".
            val etaLong = navigationManager?.getTta(Route.TrafficPenaltyMode.OPTIMAL, true)?.duration
            if (etaLong != null) {
                val eta = navigationManager?.getTta(Route.TrafficPenaltyMode.OPTIMAL, true)?.duration!! * 1000
                val time =formatDuration(eta)
                val distance = navigationManager?.getRemainingDistance(0)
                val layout = activity.findViewById<android.widget.LinearLayout>(ViewIds.directionView)
                layout.show()
                val currentTime = System.currentTimeMillis()
                val lastSyncTime = userManager.getLastSyncTime()
                // A stored sync time of 0 means nothing has been shared yet, so the first fix
                // after opting in sends the ETA at once.
                if (userManager.getLastSyncTime() == 0L && shareEta) {
                    chatPresenter.sendText("On the way to "+locationName+"\n ETA : "+formatDuration(eta)).subscribeIoObserveMain().doOnSuccess {
                                onEtaSent(it)
                    }.doOnError {
                                onEtaSendError(it)
                    }.subscribe()
                    userManager.setLastSyncTime(currentTime)
                }
                // check if last sync time in intervals of 15 mins and if yes sync eta and if sharestate is true
                else if (currentTime-lastSyncTime >= 900000 && shareEta) {
                    // Later shares need at least 900000 ms (15 minutes) since the last one. With
                    // lastSync 1000000, a fix at 1899999 sends nothing, while a fix at 1900000
                    // sends and resets the time.
                    chatPresenter.sendText("On the way to "+locationName+"\n ETA : "+formatDuration(eta)).subscribeIoObserveMain().doOnSuccess {
                        onReminderSent(it)
                    }.doOnError {
                        onReminderSendError(it)
                    }.subscribe()
                    // The sync time is stored as soon as the send is subscribed, not when it
                    // succeeds, so a failed send still waits the full interval.
                    userManager.setLastSyncTime(currentTime)
                }

                // Posted to the UI thread because it writes to views from the SDK callback.
                activity.runOnUiThread { updateEtaDisplay(distance, time) }
            }
        }

        // The road name is replaced only when the next maneuver has a non-empty name; otherwise
        // the previous text, initially locationName, stays.
        private fun updateEtaDisplay(distance: Int?, time: String) {
            if (navigationManager?.nextManeuver?.roadName != null && navigationManager?.nextManeuver?.roadName!!.isNotEmpty()) {
                val view = activity.findViewById<android.widget.TextView>(ViewIds.tvRoadName)
                view.text = navigationManager?.nextManeuver?.roadName
            }
            // Integer division picks the format. A distance of 750 gives 0, so nav_view_one shows
            // "750". A distance of 2350 gives 2, so nav_view_two shows "2" with the remainder
            // dropped. A null distance also takes the second branch.
            if (distance != null && distance / 1000 == 0) {
                val view = activity.findViewById<android.widget.TextView>(ViewIds.tvDistanceEta)
                view.text = activity.resources.getString(R.string.nav_view_one, distance.toString(), time)
            } else {
                val view = activity.findViewById<android.widget.TextView>(ViewIds.tvDistanceEta)
                view.text = activity.resources.getString(R.string.nav_view_two, (distance?.div(1000)).toString(), time)
            }
        }

        private fun onEtaSent(it: CommonResponseEntity) {
        }

        // A failed send only resets rerouting; sharing itself is not retried until the next
        // interval.
        private fun onEtaSendError(it: Throwable) {
            rerouting = false
        }

        private fun onReminderSent(it: CommonResponseEntity) {
        }

        private fun onReminderSendError(it: Throwable) {
            rerouting = false
        }
    }


    /**
     * Only onEnded acts. It hides the direction panel, shows the navigate button, stops the
     * service and clears navigationActive, so the next route callback fits the bounding box again.
     */
    private val navigationEventListener: NavigationManager.NavigationManagerEventListener = object : NavigationManager.NavigationManagerEventListener() {
        override fun onRunningStateChanged() {}

        override fun onNavigationModeChanged() {}

        override fun onEnded(mode: NavigationManager.NavigationMode?) {
            val view = activity.findViewById<android.widget.LinearLayout>(ViewIds.directionView)
            view.gone()
            val view2 = activity.findViewById<android.widget.TextView>(ViewIds.btNavigate)
            view2.show()
            stopForegroundService()
            navigationActive = false
        }

        override fun onMapUpdateModeChanged(mapUpdateMode: NavigationManager.MapUpdateMode?) {}

        override fun onRouteUpdated(route: Route) {}

        override fun onCountryInfo(s: String, s1: String) {}
    }

    /**
     * Each listener is passed as a WeakReference, which is why all three are held in fields of
     * this controller.
     */
    private fun registerListeners() {
        navigationManager?.roadView?.addListener(WeakReference<NavigationManager.RoadView.Listener>(roadViewListener))
        navigationManager!!.addNavigationManagerEventListener(WeakReference<NavigationManager.NavigationManagerEventListener>(navigationEventListener))
        navigationManager!!.addPositionListener(WeakReference<NavigationManager.PositionListener>(positionListener))
    }

    @SuppressLint("SuspiciousIndentation")
    private fun calculateRoute() {
        // Builds a fresh router and plan on every call. The routing result arrives later in the
        // listener, not on return.
        val coreRouter = CoreRouter()
        val routePlan = RoutePlan()
        val routeOptions = RouteOptions()

            routeOptions.transportMode = RouteOptions.TransportMode.TRUCK

        routeOptions.setHighwaysAllowed(true)
        // Truck routing uses fixed dimensions (length 16, height 4), allows highways, and asks for
        // the fastest single route.
        routeOptions.truckLength = 16f
        routeOptions.truckHeight = 4f
        routeOptions.routeType = RouteOptions.Type.FASTEST
        routeOptions.routeCount = 1
        routePlan.routeOptions = routeOptions
                // Start, end GeoCoordinates and waypoints
        Log.i("LoacationLatLon", "$startLatitude , $startLongitude , $endLatitude , $endLongitude")

        val startPoint = RouteWaypoint(GeoCoordinate(startLatitude, startLongitude))
        val destination = RouteWaypoint(GeoCoordinate(endLatitude, endLongitude))
        val markerImage = Image()
        try {
            markerImage.setImageResource(R.drawable.marker_png)
        } catch (e: IOException) {
        }
        val mapMarker = MapMarker(GeoCoordinate(startLatitude, startLongitude), markerImage)
        val mapMarker2 = MapMarker(GeoCoordinate(endLatitude, endLongitude), markerImage)
        // The old markers are removed before the new ones are added, so repeated calls during
        // guidance don't stack markers. Both markers use the same image.
        startMarker?.let { map?.removeMapObject(it) }
        endMarker?.let { map?.removeMapObject(it) }
        map?.addMapObject(mapMarker)
        map?.addMapObject(mapMarker2)
        startMarker = mapMarker
        endMarker = mapMarker2
        routePlan.addWaypoint(startPoint)
        routePlan.addWaypoint(destination)

        // Listener for route calculation
        coreRouter.calculateRoute(routePlan, object : Router.Listener<List<RouteResult>, RoutingError> {
            override fun onProgress(i: Int) {}

            // routeReady is set first, so the button becomes usable even after a routing error.
            // Only a result with RoutingError.NONE and a non-null first route updates route and
            // the drawing.
            override fun onCalculateRouteFinished(routeResults: List<RouteResult>, routingError: RoutingError) {
                routeReady = true
                if (routingError == RoutingError.NONE && routeResults[0].route != null) {
                    route = routeResults[0].route
                    val mapRoute = MapRoute(routeResults[0].route)
                        map?.setCenter(
                            routePlan.getWaypoint(0).getNavigablePosition(),
                            Map.Animation.NONE
                        )
                        NavigationManager.getInstance().mapUpdateMode
                        NavigationManager.MapUpdateMode.NONE

                        map?.setZoomLevel(19.0)
                    // A transparent traveled color hides the part of the route already driven.
                    mapRoute.setTraveledColor(Color.TRANSPARENT)
                    map!!.addMapObject(mapRoute)
                    drawnRoute = mapRoute
                        // Store bounding box
                        if(!navigationActive) {
                            // Moves the transform center up to 80% of its y value while keeping x.
                            // For example, a y of 1000 becomes 800, which shifts the focus higher
                            // on screen before zooming to the route's bounding box.
                            val newCenter = map?.transformCenter?.let {
                                PointF(
                                    it.x,
                                    map?.transformCenter!!.y * 40 / 50
                                )
                            }
                            map?.setTransformCenter(newCenter!!)
                            boundingBox = routeResults[0].route.boundingBox
                            map!!.zoomTo(boundingBox!!, Map.Animation.NONE, -1f)
                        }

                }
                // The progress overlay is hidden after every routing result, success or failure.
                activity.findViewById<RelativeLayout>(ViewIds.rlProgress).gone()

            }
        })
    }

    private fun findMapFragment(): AndroidXMapFragment {
        val fm: FragmentManager = activity.supportFragmentManager
        return fm.findFragmentById(R.id.mapfragment) as AndroidXMapFragment
    }

    private fun initMap() {
        // Initialization is asynchronous; onMapInitialized runs when the engine reports back.
        mapFragment.init { error -> onMapInitialized(error) }
    }

    private fun onMapInitialized(error: OnEngineInitListener.Error) {
        Log.e("error","in error $error")
        if (error == OnEngineInitListener.Error.NONE) {
            map = mapFragment.map
            // All pan, tilt, rotate and flick gestures are turned off, so only code moves the map.
            mapFragment.mapGesture?.setRotateEnabled(false)
            mapFragment.mapGesture?.setTwoFingerPanningEnabled(false)
            mapFragment.mapGesture?.setKineticFlickEnabled(false)
            mapFragment.mapGesture?.setTiltEnabled(false)
            mapFragment.mapGesture?.setPanningEnabled(false)
            // Requires a stored location body with latitude and longitude; the !! calls throw if
            // it is missing.
            map!!.setCenter(GeoCoordinate(userManager.getLocationBody()?.latitude!!, userManager.getLocationBody()?.longitude!!), Map.Animation.NONE)
            map!!.orientation = 120f
            map!!.setTrafficInfoVisible(true)
            //Lets see the current location
            map!!.positionIndicator.isVisible = true

            map!!.setExtendedZoomLevelsEnabled(false)
            map!!.setZoomLevel(14.2)
            // The navigation manager is set before calculateRoute, so it is ready by the time the
            // route callback enables the button.
            navigationManager = NavigationManager.getInstance()
            calculateRoute()

        } else {

            // On failure, map and navigationManager stay null and no route is requested, so
            // routeReady never becomes true.
            Toast.makeText(activity , "ERROR: Cannot initialize Map with error $error", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The button's own label holds the on/off state. A label equal to start_navi means idle, so a
     * click starts guidance; any other label means running, so a click stops it.
     */
    private fun onNavigateClick(
        view: android.view.View,
    ) {
        if(routeReady) {
            if (activity.findViewById<android.widget.TextView>(ViewIds.btNavigate).text.toString() == activity.resources.getString(R.string.start_navi)) {
                activity.findViewById<android.widget.TextView>(ViewIds.btNavigate).text = activity.resources.getString(R.string.stop_navi)
                activity.findViewById<android.widget.TextView>(ViewIds.btNavigate)
                    .setCompoundDrawables(null, null, null, null)

                Log.e("type", "type in map$type")
                // Only the JobDetail type asks whether to share the ETA. Either answer starts
                // navigation, and only "Yes" enables sharing.
                if (type == "JobDetail") {
                    Dialog2.DialogBuilder(activity)
                        .setMessage(activity.resources.getString(R.string.tt_nav_title))
                        .setFont("common_font_regular.otf")
                        .setPositiveButton(activity.resources.getString(R.string.Yes)) { view ->
                            shareEta = true
                            startNavigation()
                        }
                        .setNegativeButton(activity.resources.getString(R.string.No)) { view ->
                            shareEta = false
                            startNavigation()
                        }
                        .show()
                } else {
                    // Handle when type is not "JobDetail"
                    shareEta = false
                    Log.e("checking", "-->from navigation")
                    startNavigation()
                }

            }
            else {
                // Puts back the start label and its icon, with bounds set explicitly because
                // setCompoundDrawables does not size drawables.
                activity.findViewById<android.widget.TextView>(ViewIds.btNavigate).text =
                    activity.resources.getString(R.string.start_navi)
                val startDrawable = ContextCompat.getDrawable(
                    activity,
                    R.drawable.btn_navigate
                )
                if (startDrawable != null) {
                    startDrawable.setBounds(
                        0,
                        0,
                        startDrawable.intrinsicWidth,
                        startDrawable.intrinsicHeight
                    )
                    activity.findViewById<android.widget.TextView>(ViewIds.btNavigate)
                        .setCompoundDrawables(startDrawable, null, null, null)
                }
                // Clears the flag before stopping. The stop call then triggers onEnded in
                // navigationEventListener.
                navigationActive = false
                navigationManager!!.stop()
            }
        }
        else{

            // Shown whenever no routing callback has arrived yet. The OK button only dismisses the
            // dialog.
            Dialog2.DialogBuilder(activity)
                .setMessage("Calculating route.Please try again.")
                .setFont("common_font_regular.otf")
                .setPositiveButton(activity.resources.getString(R.string.action_ok)) {
                    // Dismiss dialog action
                }
                .show()
        }
    }

    /**
     * Converts the road-view coordinate to a screen pixel. If the map is null, it stores null.
     */
    private fun updateProjectedPoint(geoCoordinate: GeoCoordinate) {
        projectedPoint = map?.projectToPixel(geoCoordinate)?.result
    }

}
