/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.guidance;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteTta;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Guidance along a route from the device's GPS fixes: each fix moves the map (in ROADVIEW mode),
 * is reported to the listeners, and sets the remaining distance (to the next waypoint, then along
 * the remaining legs) and the time to arrival at the fixed truck speed. Reaching the destination
 * ends the guidance.
 */
public class NavigationManager {

    /** A fix this close to a waypoint reaches it, in metres. */
    private static final double ARRIVAL_RADIUS_M = 30;

    private static NavigationManager instance;

    private final RoadView roadView = new RoadView();
    private final List<WeakReference<NavigationManagerEventListener>> eventListeners = new ArrayList<>();
    private final List<WeakReference<PositionListener>> positionListeners = new ArrayList<>();
    private Map map;
    private MapUpdateMode mapUpdateMode = MapUpdateMode.NONE;
    private Route route;
    private int nextWaypoint;
    private GeoCoordinate position;
    private LocationManager locationManager;
    private final LocationListener locationListener = this::onLocation;

    public enum MapUpdateMode {
        NONE, ROADVIEW
    }

    public enum NavigationMode {
        NONE, NAVIGATION
    }

    public enum UnitSystem {
        METRIC, IMPERIAL, IMPERIAL_US
    }

    public enum Error {
        NONE, INVALID_PARAMETERS
    }

    public interface PositionListener {
        void onPositionUpdated(GeoPosition position);
    }

    public abstract static class NavigationManagerEventListener {
        public void onRunningStateChanged() {
        }

        public void onNavigationModeChanged() {
        }

        public void onEnded(NavigationMode mode) {
        }

        public void onMapUpdateModeChanged(MapUpdateMode mode) {
        }

        public void onRouteUpdated(Route route) {
        }

        public void onCountryInfo(String country, String region) {
        }
    }

    /** The vehicle's place on the road, as the map shows it. */
    public static class RoadView {
        private final List<WeakReference<Listener>> listeners = new ArrayList<>();

        public interface Listener {
            void onPositionChanged(GeoCoordinate position);
        }

        public void addListener(WeakReference<Listener> listener) {
            listeners.add(listener);
        }

        void positionChanged(GeoCoordinate position) {
            for (Listener listener : live(listeners)) {
                listener.onPositionChanged(position);
            }
        }
    }

    public static synchronized NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    /** Starts following the device location; without a map to take a context from, no fix comes. */
    public Error startNavigation(Route route) {
        if (route == null || route.getGeometry().isEmpty()) {
            return Error.INVALID_PARAMETERS;
        }
        stopLocationUpdates();
        this.route = route;
        nextWaypoint = route.getGeometry().size() > 1 ? 1 : 0;
        position = route.getGeometry().get(0);
        // Unlike the SDK, which positions through its own positioning service, fixes here come
        // from Android's GPS provider once a second. Without fine-location permission, navigation
        // still starts and returns NONE, but no fix ever arrives.
        if (map != null) {
            Context context = map.getContext();
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper());
            }
        }
        for (NavigationManagerEventListener listener : live(eventListeners)) {
            listener.onRunningStateChanged();
        }
        return Error.NONE;
    }

    public void stop() {
        stopLocationUpdates();
        if (route == null) {
            return;
        }
        route = null;
        for (NavigationManagerEventListener listener : live(eventListeners)) {
            listener.onEnded(NavigationMode.NAVIGATION);
        }
    }

    public MapUpdateMode getMapUpdateMode() {
        return mapUpdateMode;
    }

    public void setMapUpdateMode(MapUpdateMode mode) {
        mapUpdateMode = mode;
        for (NavigationManagerEventListener listener : live(eventListeners)) {
            listener.onMapUpdateModeChanged(mode);
        }
    }

    /**
     * Both arguments are ignored here. The time always covers the whole remaining route at
     * TRUCK_SPEED_MPS, with no traffic, while the SDK uses the penalty mode and the whole-route
     * flag.
     */
    public RouteTta getTta(Route.TrafficPenaltyMode mode, boolean wholeRoute) {
        return route == null ? null : new RouteTta((int) Math.round(getRemainingDistance(0) / Route.TRUCK_SPEED_MPS));
    }

    /** Metres left to the destination; the argument is kept for the callers' waypoint index form. */
    public int getRemainingDistance(int waypointIndex) {
        if (route == null) {
            return 0;
        }
        List<GeoCoordinate> geometry = route.getGeometry();
        double remaining = position.distanceTo(geometry.get(nextWaypoint));
        for (int i = nextWaypoint + 1; i < geometry.size(); i++) {
            remaining += geometry.get(i - 1).distanceTo(geometry.get(i));
        }
        return (int) Math.round(remaining);
    }

    /**
     * While a route runs this is always a maneuver with an empty road name, whereas the SDK gives
     * the actual next turn.
     */
    public Maneuver getNextManeuver() {
        return route == null ? null : new Maneuver("");
    }

    public RoadView getRoadView() {
        return roadView;
    }

    public void addNavigationManagerEventListener(WeakReference<NavigationManagerEventListener> listener) {
        eventListeners.add(listener);
    }

    public void addPositionListener(WeakReference<PositionListener> listener) {
        positionListeners.add(listener);
    }

    private void onLocation(Location location) {
        if (route == null) {
            return;
        }
        position = new GeoCoordinate(location.getLatitude(), location.getLongitude());
        List<GeoCoordinate> geometry = route.getGeometry();
        while (nextWaypoint < geometry.size() - 1 && position.distanceTo(geometry.get(nextWaypoint)) <= ARRIVAL_RADIUS_M) {
            nextWaypoint++;
        }
        if (map != null && mapUpdateMode == MapUpdateMode.ROADVIEW) {
            map.setCenter(position, Map.Animation.NONE);
        }
        roadView.positionChanged(position);
        GeoPosition geoPosition = new GeoPosition(position, location.getAccuracy());
        for (PositionListener listener : live(positionListeners)) {
            listener.onPositionUpdated(geoPosition);
        }
        if (route != null && position.distanceTo(route.getDestination()) <= ARRIVAL_RADIUS_M) {
            stop();
        }
    }

    private void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    private static <T> List<T> live(List<WeakReference<T>> references) {
        List<T> live = new ArrayList<>();
        for (int i = references.size() - 1; i >= 0; i--) {
            T referent = references.get(i).get();
            if (referent == null) {
                references.remove(i);
            } else {
                live.add(0, referent);
            }
        }
        return live;
    }
}
