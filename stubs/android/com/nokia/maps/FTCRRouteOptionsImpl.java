/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.ftcr.FTCRRouteOptions;
import com.here.android.mpa.ftcr.FTCRRouteOptions.PrivateStreetUsageMode;
import com.here.android.mpa.ftcr.FTCRRouteOptions.RouteAvoidance;
import com.here.android.mpa.ftcr.FTCRRouteOptions.TimeType;
import com.here.android.mpa.ftcr.FTCRRouteOptions.TransportMode;
import com.here.android.mpa.ftcr.FTCRRouteOptions.TurnAvoidance;
import com.here.android.mpa.ftcr.FTCRRouteOptions.Type;
import com.here.android.mpa.ftcr.FTCRRouteOptions.WaypointRestrictions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The settings of an FTCR route request. */
public class FTCRRouteOptionsImpl {

    static ViewUtils<FTCRRouteOptions, FTCRRouteOptionsImpl> accessor;

    private final List<GeoBoundingBox> avoidAreas = new ArrayList<>();
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, Integer> speeds = new HashMap<>();
    private boolean uTurnAtWaypoint;
    private RouteAvoidance boatFerries = RouteAvoidance.DEFAULT;
    private RouteAvoidance motorways = RouteAvoidance.DEFAULT;
    private RouteAvoidance railFerries = RouteAvoidance.DEFAULT;
    private RouteAvoidance tollRoads = RouteAvoidance.DEFAULT;
    private RouteAvoidance tunnels = RouteAvoidance.DEFAULT;
    private TurnAvoidance leftTurn;
    private TurnAvoidance rightTurn;
    private TurnAvoidance uTurn;
    private int privateStreetsUsageMode;
    private Type routeType = Type.FASTEST;
    private Date time = new Date();
    private TimeType timeType = TimeType.DEPARTURE;
    private TransportMode transportMode = TransportMode.CAR;
    private boolean useTraffic;
    private float vehicleHeight;
    private float vehicleLength;
    private float vehicleLimitedWeight;
    private float vehicleWeightPerAxle;
    private float vehicleWidth;
    private WaypointRestrictions waypointRestrictions;

    public static void setAccessor(ViewUtils<FTCRRouteOptions, FTCRRouteOptionsImpl> optionsAccessor) {
        accessor = optionsAccessor;
    }

    public void addAvoidArea(GeoBoundingBox area) {
        avoidAreas.add(area);
    }

    public List<GeoBoundingBox> getAvoidAreas() {
        return avoidAreas;
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void removeParameter(String key) {
        parameters.remove(key);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void enableUTurnAtWaypoint(boolean enable) {
        uTurnAtWaypoint = enable;
    }

    public boolean isUTurnAtWaypointEnabled() {
        return uTurnAtWaypoint;
    }

    public RouteAvoidance getBoatFerriesAvoidance() {
        return boatFerries;
    }

    public void setBoatFerriesAvoidance(RouteAvoidance option) {
        boatFerries = option;
    }

    public RouteAvoidance getMotorwaysAvoidance() {
        return motorways;
    }

    public void setMotorwaysAvoidance(RouteAvoidance option) {
        motorways = option;
    }

    public RouteAvoidance getRailFerriesAvoidance() {
        return railFerries;
    }

    public void setRailFerriesAvoidance(RouteAvoidance option) {
        railFerries = option;
    }

    public RouteAvoidance getTollRoadsAvoidance() {
        return tollRoads;
    }

    public void setTollRoadsAvoidance(RouteAvoidance option) {
        tollRoads = option;
    }

    public RouteAvoidance getTunnelsAvoidance() {
        return tunnels;
    }

    public void setTunnelsAvoidance(RouteAvoidance option) {
        tunnels = option;
    }

    public TurnAvoidance getLeftTurnAvoidance() {
        return leftTurn;
    }

    public void setLeftTurnAvoidance(TurnAvoidance avoidance) {
        leftTurn = avoidance;
    }

    public TurnAvoidance getRightTurnAvoidance() {
        return rightTurn;
    }

    public void setRightTurnAvoidance(TurnAvoidance avoidance) {
        rightTurn = avoidance;
    }

    public TurnAvoidance getUTurnAvoidance() {
        return uTurn;
    }

    public void setUTurnAvoidance(TurnAvoidance avoidance) {
        uTurn = avoidance;
    }

    public PrivateStreetUsageMode getPrivateStreetsUsageMode() {
        for (PrivateStreetUsageMode mode : PrivateStreetUsageMode.values()) {
            if (mode.value() == privateStreetsUsageMode) {
                return mode;
            }
        }
        return PrivateStreetUsageMode.DEFAULT;
    }

    public void setPrivateStreetsUsageMode(int mode) {
        privateStreetsUsageMode = mode;
    }

    public Type getRouteType() {
        return routeType;
    }

    public void setRouteType(Type type) {
        routeType = type;
    }

    /** Speed set for a functional class and transport mode, 0 when none was set. */
    public int getSpeed(int functionalClass, int transportMode) {
        Integer speed = speeds.get(functionalClass + "/" + transportMode);
        return speed == null ? 0 : speed;
    }

    public void setSpeed(int functionalClass, int transportMode, int speed) {
        speeds.put(functionalClass + "/" + transportMode, speed);
    }

    /** Copies the set time into the given date and answers whether it is a departure or an arrival. */
    public TimeType getTime(Date date) {
        date.setTime(time.getTime());
        return timeType;
    }

    public void setTime(Date time, TimeType timeType) {
        this.time = new Date(time.getTime());
        this.timeType = timeType;
    }

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(TransportMode mode) {
        transportMode = mode;
    }

    public boolean isTrafficUsed() {
        return useTraffic;
    }

    public void setUseTraffic(boolean useTraffic) {
        this.useTraffic = useTraffic;
    }

    public float getVehicleHeight() {
        return vehicleHeight;
    }

    public void setVehicleHeight(float height) {
        vehicleHeight = height;
    }

    public float getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleLength(float length) {
        vehicleLength = length;
    }

    public float getVehicleLimitedWeight() {
        return vehicleLimitedWeight;
    }

    public void setVehicleLimitedWeight(float weight) {
        vehicleLimitedWeight = weight;
    }

    public float getVehicleWeightPerAxle() {
        return vehicleWeightPerAxle;
    }

    public void setVehicleWeightPerAxle(float weight) {
        vehicleWeightPerAxle = weight;
    }

    public float getVehicleWidth() {
        return vehicleWidth;
    }

    public void setVehicleWidth(float width) {
        vehicleWidth = width;
    }

    public WaypointRestrictions getWaypointRestrictions() {
        return waypointRestrictions;
    }

    public void setWaypointRestrictions(WaypointRestrictions restrictions) {
        waypointRestrictions = restrictions;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FTCRRouteOptionsImpl)) {
            return false;
        }
        FTCRRouteOptionsImpl o = (FTCRRouteOptionsImpl) other;
        return key().equals(o.key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private List<Object> key() {
        return java.util.Arrays.asList(avoidAreas, parameters, speeds, uTurnAtWaypoint, boatFerries, motorways, railFerries,
                tollRoads, tunnels, leftTurn, rightTurn, uTurn, privateStreetsUsageMode, routeType, time, timeType,
                transportMode, useTraffic, vehicleHeight, vehicleLength, vehicleLimitedWeight, vehicleWeightPerAxle,
                vehicleWidth, waypointRestrictions);
    }
}
