package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.FTCRRouteOptionsImpl;
import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ViewUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds various types of options for FTCR route calculation.
 */
@HybridPlus
public class FTCRRouteOptions {

    private final FTCRRouteOptionsImpl optionsImpl;

    /**
     * The route type to calculate
     *
     * @see FTCRRouteOptions#setRouteType(Type) FTCRRouteOptions.setRouteType(Type)
     * @see FTCRRouteOptions#getRouteType() FTCRRouteOptions.getRouteType()
     */
    @HybridPlus
    public enum Type {
        /**
         * Guide to the fastest path.
         */
        FASTEST(0),
        /**
         * Guide to the shortest path.
         */
        SHORTEST(1);

        /**
         * This is the number passed to the implementation; it matches the declaration order, but
         * the order is not relied on, since value() is read explicitly.
         */
        private int m_val;

        private Type(int val) {
            m_val = val;
        }

        /**
         * @return INTERNAL
         */
        @ExcludeFromDoc
        public int value() {
            return m_val;
        }
    }

    /**
     * Time type defines which time (departure or arrival) is provided by a user to calculate the route time-dependent information.
     *
     * @see FTCRRouteOptions#setTime(Date, TimeType) FTCRRouteOptions.setTime(Date, TimeType)
     * @see FTCRRouteOptions#getTime(Date) FTCRRouteOptions.getTime(Date)
     */
    @HybridPlus
    public enum TimeType {
        /**
         * Specifies departure time.
         */
        DEPARTURE(0),
        /**
         * Specifies arrival time.
         */
        ARRIVAL(1);

        private int m_val;

        private TimeType(int val) {
            m_val = val;
        }

        /**
         * @return INTERNAL
         */
        @ExcludeFromDoc
        public int value() {
            return m_val;
        }
    }

    /**
     * Route avoidance preference
     *
     * @see FTCRRouteOptions#setBoatFerriesAvoidance(FTCRRouteOptions.RouteAvoidance) FTCRRouteOptions.setBoatFerriesAvoidance(RouteAvoidance)
     * @see FTCRRouteOptions#setMotorwaysAvoidance(FTCRRouteOptions.RouteAvoidance) FTCRRouteOptions.setMotorwaysAvoidance(RouteAvoidance)
     * @see FTCRRouteOptions#setRailFerriesAvoidance(FTCRRouteOptions.RouteAvoidance) FTCRRouteOptions.setRailFerriesAvoidance(RouteAvoidance)
     * @see FTCRRouteOptions#setTollRoadsAvoidance(FTCRRouteOptions.RouteAvoidance) FTCRRouteOptions.setTollRoadsAvoidance(RouteAvoidance)
     * @see FTCRRouteOptions#setTunnelsAvoidance(FTCRRouteOptions.RouteAvoidance) FTCRRouteOptions.setTunnelsAvoidance(RouteAvoidance)
     */
    @HybridPlus
    public enum RouteAvoidance {
        /**
         * The doc comment trails NONE, so javadoc attaches it to DEFAULT; the remaining constants
         * carry no doc.
         */
        NONE(0),        /**<no avoidance is selected*/
        DEFAULT(1),
        AVOID(2),
        SOFT_EXCLUDE(3),
        HARD_EXCLUDE(4);

        private int m_val;

        private RouteAvoidance(int val) {
            m_val = val;
        }

        /**
         * @return INTERNAL
         */
        @ExcludeFromDoc
        public int value() {
            return m_val;
        }
    }

    /**
     * Private street usage preference.
     *
     * @see FTCRRouteOptions#setPrivateStreetsUsageMode(FTCRRouteOptions.PrivateStreetUsageMode) FTCRRouteOptions.setPrivateStreetsUsageMode(FTCRRouteOptions.PrivateStreetUsageMode)
     * @see FTCRRouteOptions#getPrivateStreetsUsageMode() FTCRRouteOptions.getPrivateStreetsUsageMode()
     */
    @HybridPlus
    public enum PrivateStreetUsageMode {
        /**
         * Trailing comments attach to the following constant in javadoc; only the integers in
         * parentheses matter for setPrivateStreetsUsageMode, which sends value().
         */
        DEFAULT(0),      /**<Preserve default handling of private roads.*/
        ALLOWED(1),     /**<Completely allow private roads on route.*/
        FORBIDDEN(2);    /**<Completely forbid private roads on route.*/

        private int m_val;

        private PrivateStreetUsageMode(int val) {
            m_val = val;
        }

        /**
         * @return INTERNAL
         */
        @ExcludeFromDoc
        public int value() {
            return m_val;
        }
    }

    /**
     * Transport mode defines which transport vehicle must be used to calculate route.
     *
     * @see FTCRRouteOptions#setTransportMode(FTCRRouteOptions.TransportMode) FTCRRouteOptions.setTransportMode(FTCRRouteOptions.TransportMode)
     * @see FTCRRouteOptions#getTransportMode() FTCRRouteOptions.getTransportMode()
     */
    @HybridPlus
    public enum TransportMode {
        CAR(0),        /**<car*/
        TRUCK(1),      /**<truck*/
        PEDESTRIAN(2), /**<pedestrian*/
        SCOOTER(3),    /**<scooter*/
        BICYCLE(4),    /**<bicycle*/
        BUS(5);        /**<bus*/

        private int m_val;

        private TransportMode(int val) {
            m_val = val;
        }

        /**
         * @return INTERNAL
         */
        @ExcludeFromDoc
        public int value() {
            return m_val;
        }
    }

    /**
     * Function class for speed overriding.
     *
     * @see FTCRRouteOptions#setSpeed(FTCRRouteOptions.FunctionalClass, int, int) FTCRRouteOptions.setSpeed(FTCRRouteOptions.FunctionalClass, int, int)
     * @see FTCRRouteOptions#getSpeed(FTCRRouteOptions.FunctionalClass, int) FTCRRouteOptions.getSpeed(FTCRRouteOptions.FunctionalClass, int)
     */
    @HybridPlus
    public enum FunctionalClass {
        /**
         * value() is zero-based, one less than the class number in the name: CLASS_1 sends 0 and
         * CLASS_5 sends 4.
         */
        CLASS_1(0),   /**<Functional class 1*/
        CLASS_2(1),   /**<Functional class 2*/
        CLASS_3(2),   /**<Functional class 3*/
        CLASS_4(3),   /**<Functional class 4*/
        CLASS_5(4),   /**<Functional class 5*/
        VC(5);

        private int m_val;

        private FunctionalClass(int val) {
            m_val = val;
        }

        /**
         * @return INTERNAL
         */
        @ExcludeFromDoc
        public int value() {
            return m_val;
        }
    }

    /**
     * Turn avoidance preference.
     *
     * @see FTCRRouteOptions#setLeftTurnAvoidance(FTCRRouteOptions.TurnAvoidance) FTCRRouteOptions.setLeftTurnAvoidance(TurnAvoidance)
     * @see FTCRRouteOptions#setRightTurnAvoidance(FTCRRouteOptions.TurnAvoidance) FTCRRouteOptions.setRightTurnAvoidance(TurnAvoidance)
     * @see FTCRRouteOptions#setUTurnAvoidance(FTCRRouteOptions.TurnAvoidance) FTCRRouteOptions.setUTurnAvoidance(TurnAvoidance)
     * @see FTCRRouteOptions#getLeftTurnAvoidance() FTCRRouteOptions.getLeftTurnAvoidance()
     * @see FTCRRouteOptions#getRightTurnAvoidance() FTCRRouteOptions.getRightTurnAvoidance()
     * @see FTCRRouteOptions#getUTurnAvoidance() FTCRRouteOptions.getUTurnAvoidance()
     */
    @HybridPlus
    public static final class TurnAvoidance {

        private boolean enabled;
        private int minimalTurnAngle;
        private int penalty;

        /**
         * @param enabled        Boolean to enable or disable the special type of turn avoidance
         * @param minimalAngle   Minimal turn angle to avoid
         * @param penaltyFactor  Penalty factor
         */
        public TurnAvoidance(boolean enabled, int minimalAngle, int penaltyFactor) {
            this.enabled = enabled;
            this.minimalTurnAngle = minimalAngle;
            this.penalty = penaltyFactor;
        }

        /**
         * @param enable Boolean to enable or disable the special type of turn avoidance
         * Enables or disables the turn avoidance.
         */
        public void enable(boolean enable) {
            enabled = enable;
        }

        /**
         * Mutable fields take part in equals and hashCode, so changing an instance stored in a
         * hash set or map key makes it unreachable there.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class comparison; the class is final, so this matches instanceof here.
            if (getClass() != obj.getClass())
                return false;
            TurnAvoidance other = (TurnAvoidance) obj;
            if (enabled != other.enabled)
                return false;
            if (minimalTurnAngle != other.minimalTurnAngle)
                return false;
            if (penalty != other.penalty)
                return false;
            return true;
        }

        /**
         * Gets the minimal turn angle for the avoidance
         * @return the minimal angle
         */
        public int getMinimalTurnAngle() {
            return this.minimalTurnAngle;
        }

        /**
         * Gets the penalty factor for the avoidance
         * @return the penalty factor
         */
        public int getPenalty() {
            return this.penalty;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the same 1231/1237 constants as Boolean.hashCode. For example, enabled with
            // angle 0 and penalty 0 gives ((31+1231)*31+0)*31+0 = 1212682.
            result = prime * result + (enabled ? 1231 : 1237);
            result = prime * result + this.minimalTurnAngle;
            result = prime * result + this.penalty;
            return result;
        }

        /**
         * Gets a flag indicating whether or not this turn avoidance object is enabled.
         * @return true if the turn avoidance is "enabled", otherwise false
         */
        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * 
         * @param minimalTurnAngle The value of the angle for special types of the turn avoidance
         * Sets value of the minimal turn angle for the avoidance
         */
        public void setMinimalTurnAngle(int minimalTurnAngle) {
            this.minimalTurnAngle = minimalTurnAngle;
        }

        /**
         * 
         * @param penaltyFactor The value of the penalty factor for the turn avoidance
         * Sets the penalty factor for the avoidance.
         */
        public void setPenalty(int penaltyFactor) {
            this.penalty = penaltyFactor;
        }
        
    }

    /**
     * Waypoint restrictions options.
     *
     * @see FTCRRouteOptions#setWaypointRestrictions(FTCRRouteOptions.WaypointRestrictions) FTCRRouteOptions.setWaypointRestrictions(WaypointRestrictions)
     * @see FTCRRouteOptions#getWaypointRestrictions() FTCRRouteOptions.getWaypointRestrictions()
     */
    @HybridPlus
    public static final class WaypointRestrictions {

        private int ignoreRestrictionsRadius;
        private double penaltyFactor;
        private boolean ignoreAllEnabled;

        /**
         * @param radius The value of ignoring restrictions radius
         * @param factor The value of ignoring factor
         * @param enabled Boolean to enable or disable the feature that all the restrictions for waypoints are ignored
         */
        public WaypointRestrictions(int radius, double factor, boolean enabled) {
            this.ignoreRestrictionsRadius = radius;
            this.penaltyFactor = factor;
            this.ignoreAllEnabled = enabled;
        }

        /**
         * Same mutable-key caveat as TurnAvoidance.equals: all three fields are settable.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            WaypointRestrictions other = (WaypointRestrictions) obj;
            if (ignoreRestrictionsRadius != other.ignoreRestrictionsRadius)
                return false;
            // Primitive != on doubles treats NaN as unequal to itself, so an instance with a NaN
            // factor is not equal to itself, while hashCode below uses Double.hashCode, which
            // treats NaN as consistent.
            if (penaltyFactor != other.penaltyFactor)
                return false;
            if (ignoreAllEnabled != other.ignoreAllEnabled)
                return false;
            return true;
        }

        /**
         * Gets the ignoring restriction radius for the waypoints
         * @return the ignoring restriction radius
         */
        public int getIgnoreRestrictionsRadius() {
            return this.ignoreRestrictionsRadius;
        }

        /**
         * Gets the ignoring factor for the waypoints
         * @return the ignoring factor
         */
        public double getPenaltyFactor() {
            return this.penaltyFactor;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ignoreRestrictionsRadius;
            // Boxing to Double gives the bit-based hash, so 0.0 and -0.0 hash differently even
            // though the != check above treats them as equal.
            result = prime * result + ((Double) penaltyFactor).hashCode();
            result = prime * result + (ignoreAllEnabled ? 1231 : 1237);
            return result;
        }

        /**
         * 
         * @param enabled The boolean indicating whether to ignore all the restrictions for waypoints
         * Sets the feature that all the restrictions for waypoints are ignored
         */
        public void ignoreAll(boolean enabled) {
            this.ignoreAllEnabled = enabled;
        }

        /**
         * Gets a flag indicating whether or not the feature that all the restrictions for waypoints are ignored is enabled
         * @return true if the feature that all the restrictions for waypoints are ignored is enabled, otherwise false
         */
        public boolean isIgnoreAll() {
            return this.ignoreAllEnabled;
        }

        /**
         * 
         * @param radius The value of ignoring restriction radius for the waypoints
         * Sets the ignoring restriction radius for the waypoints
         * 
         */
        public void setIgnoreRestrictionsRadius(int radius) {
            this.ignoreRestrictionsRadius = radius;
        }

        /**
         * 
         * @param factor The value of ignoring factor for the waypoints
         * Sets the ignoring factor for the waypoints
         * 
         */
        public void setPenaltyFactor(double factor) {
            this.penaltyFactor = factor;
        }
    }

    static {
        // Lets the implementation layer reach the private optionsImpl, for example when a plan is
        // sent for calculation.
        FTCRRouteOptionsImpl.setAccessor(new ViewUtils<FTCRRouteOptions, FTCRRouteOptionsImpl>() {
            @Override
            public FTCRRouteOptionsImpl get(FTCRRouteOptions routeOptions) {
                return routeOptions.optionsImpl;
            }
        });
    }

    /**
     * Constructs an empty FTCRRouteOptions
     */
    @HybridPlus
    public FTCRRouteOptions() {
        optionsImpl = new FTCRRouteOptionsImpl();
    }

    /**
     * Sets a bounding box that the route must avoid.
     *
     * @param avoidArea The bounding box
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions addAvoidArea(GeoBoundingBox avoidArea) {
        optionsImpl.addAvoidArea(avoidArea);
        return this;
    }


    /**
     * Adds a parameter.
     *
     * @param key the parameter name
     * @param value the parameter value
     *
     * @return A reference to this FTCRRouteOptions object
     */
    @HybridPlus
    public FTCRRouteOptions addParameter(String key, String value) {
        optionsImpl.addParameter(key, value);
        return this;
    }

    /**
     * Enables or disables UTurn at every waypoint.
     *
     * @param enable true to enable UTurn taking in account for waypoint, otherwise false to disable the feature
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions enableUTurnAtWaypoint(boolean enable) {
        optionsImpl.enableUTurnAtWaypoint(enable);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check: a subclass instance never equals an FTCRRouteOptions, even if its
        // options match.
        if (FTCRRouteOptions.class != obj.getClass())
            return false;
        FTCRRouteOptions other = (FTCRRouteOptions) obj;
        // Equality and hashCode both delegate to the implementation, so they stay consistent only
        // while FTCRRouteOptionsImpl's pair is.
        return optionsImpl.equals(other.optionsImpl);
    }


    /**
     * Gets the bounding boxes that the route must avoid.
     *
     * @return A list of geo bounding boxes
     *
     */
    @HybridPlus
    public List<GeoBoundingBox> getAvoidAreas() {
        return optionsImpl.getAvoidAreas();
    }

    /**
     * Gets the current boat ferries avoidance
     *
     * @return Boat ferries avoidance
     *
     */
    @HybridPlus
    public RouteAvoidance getBoatFerriesAvoidance() {
        return optionsImpl.getBoatFerriesAvoidance();
    }

    /**
     * Gets the current value for the turn left avoidance
     *
     *
     * @return TurnAvoidance object
     *
     */
    @HybridPlus
    public TurnAvoidance getLeftTurnAvoidance() {
        return optionsImpl.getLeftTurnAvoidance();
    }

    /**
     * Gets the current motorways avoidance
     *
     *
     * @return motorways avoidance
     *
     */
    @HybridPlus
    public RouteAvoidance getMotorwaysAvoidance() {
        return optionsImpl.getMotorwaysAvoidance();
    }

    /**
     * Gets parameters that have been added.
     *
     * @return An unmodifiable view of map of parameters
     */
    public Map<String, String> getParameters() {
        // The view is read-only for callers, but it still reflects later addParameter and
        // removeParameter calls on this object.
        return Collections.unmodifiableMap(optionsImpl.getParameters());
    }

    /**
     * Gets the current private street usage mode.
     *
     *
     * @return Private street usage preference
     */
    @HybridPlus
    public PrivateStreetUsageMode getPrivateStreetsUsageMode() {
        return optionsImpl.getPrivateStreetsUsageMode();
    }

    /**
     * Gets the current rail ferries avoidance
     *
     *
     * @return Rail ferries avoidance
     *
     */
    @HybridPlus
    public RouteAvoidance getRailFerriesAvoidance() {
        return optionsImpl.getRailFerriesAvoidance();
    }

    /**
     * Gets the current value for the turn right avoidance
     *
     *
     * @return TurnAvoidance object
     *
     */
    @HybridPlus
    public TurnAvoidance getRightTurnAvoidance() {
        return optionsImpl.getRightTurnAvoidance();
    }

    /**
     * Gets the route type.
     *
     *
     * @return The route FTCRRouteOptions.Type
     */
    @HybridPlus
    public Type getRouteType() {
        return optionsImpl.getRouteType();
    }

    /**
     * Gets the speed of the given functional class for the given transport mode.
     *
     *
     * @param functionalClass Functional class
     * @param transportMode Transport mode
     *
     * @return The speed for the given parameters
     */
    @HybridPlus
    public int getSpeed(FunctionalClass functionalClass, int transportMode) {

        // The functional class is sent as its zero-based value(), while transportMode stays a raw
        // int rather than a TransportMode.
        return optionsImpl.getSpeed(functionalClass.value(), transportMode);
    }

    /**
     * Gets the time type.
     *
     *
     * @return The time type.
     */
    @HybridPlus
    public TimeType getTime(Date date) {
        return optionsImpl.getTime(date);
    }

    /**
     * Gets the current toll roads avoidance
     *
     *
     * @return toll road avoidance
     *
     */
    @HybridPlus
    public RouteAvoidance getTollRoadsAvoidance() {
        return optionsImpl.getTollRoadsAvoidance();
    }

    /**
     * Gets the transport mode.
     *
     *
     * @return The transport mode.
     */
    @HybridPlus
    public TransportMode getTransportMode() {
        return optionsImpl.getTransportMode();
    }

    /**
     * Gets the current tunnels avoidance
     *
     *
     * @return tunnels avoidance
     *
     */
    @HybridPlus
    public RouteAvoidance getTunnelsAvoidance() {
        return optionsImpl.getTunnelsAvoidance();
    }

    /**
     * Gets the current value for the turn U avoidance
     *
     *
     * @return TurnAvoidance object
     *
     */
    @HybridPlus
    public TurnAvoidance getUTurnAvoidance() {
        return optionsImpl.getUTurnAvoidance();
    }

    /**
     * Gets the currently used vehicle height.
     *
     *
     * @return the vehicle height
     */
    @HybridPlus
    public float getVehicleHeight() {
        return optionsImpl.getVehicleHeight();
    }

    /**
     * Gets the currently used vehicle length.
     *
     *
     * @return the vehicle length
     */
    @HybridPlus
    public float getVehicleLength() {
        return optionsImpl.getVehicleLength();
    }

    /**
     * Gets the currently used vehicle limited weight.
     *
     *
     * @return the vehicle limited weight
     */
    @HybridPlus
    public float getVehicleLimitedWeight() {
        return optionsImpl.getVehicleLimitedWeight();
    }

    /**
     * Gets the currently used vehicle weight per axle.
     *
     *
     * @return the vehicle weight per axle
     */
    @HybridPlus
    public float getVehicleWeightPerAxle() {
        return optionsImpl.getVehicleWeightPerAxle();
    }

    /**
     * Gets the currently used vehicle width.
     *
     *
     * @return the vehicle width
     */
    @HybridPlus
    public float getVehicleWidth() {
        return optionsImpl.getVehicleWidth();
    }

    /**
     * Gets the waypoint restrictions parameters.
     *
     *
     * @return Waypoint restrictions parameters
     *
     */
    @HybridPlus
    public WaypointRestrictions getWaypointRestrictions() {
        return optionsImpl.getWaypointRestrictions();
    }

    @Override
    public int hashCode() {

        return optionsImpl.hashCode();
    }

    /**
     * Returns whether the traffic data should be respected during route calculation.
     *
     *
     * @return Boolean to indicate whether traffic data should be respected
     */
    @HybridPlus
    public boolean isTrafficUsed() {

        return optionsImpl.isTrafficUsed();
    }

    /**
     * Gets a flag indicating whether or not UTurn feature at waypoints is enabled or not
     *
     *
     * @return true if UTurn feature at waypoints is enabled, otherwise false
     */
    @HybridPlus
    public boolean isUTurnAtWaypointEnabled() {

        return optionsImpl.isUTurnAtWaypointEnabled();
    }

    /**
     * Removes a parameter.
     *
     * @param key the key of the parameter
     * @return a reference to this FTCRRouteOptions object.
     *
     */
    @HybridPlus
    public FTCRRouteOptions removeParameter(String key) {
        optionsImpl.removeParameter(key);
        return this;
    }

    /**
     * Sets the boat ferries avoidance
     *
     * @param option Defines the boat ferries avoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setBoatFerriesAvoidance(RouteAvoidance option) {
        optionsImpl.setBoatFerriesAvoidance(option);
        return this;
    }

    /**
     * Sets information about the turn left avoidance
     *
     * @param leftTurnAvoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setLeftTurnAvoidance(TurnAvoidance leftTurnAvoidance) {
        optionsImpl.setLeftTurnAvoidance(leftTurnAvoidance);
        return this;
    }

    /**
     * Sets the motorways avoidance
     *
     * @param option Defines the motorways avoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setMotorwaysAvoidance(RouteAvoidance option) {
        optionsImpl.setMotorwaysAvoidance(option);
        return this;
    }

    /**
     * Sets the private street usage preference.
     * @param mode Private street usage preference
     * @return A reference to this FTCRRouteOptions object
     */
    @HybridPlus
    public FTCRRouteOptions setPrivateStreetsUsageMode(PrivateStreetUsageMode mode) {
        // Unlike the other setters, this sends the integer value() instead of the enum, so the
        // numbers in PrivateStreetUsageMode reach the implementation as-is.
        optionsImpl.setPrivateStreetsUsageMode(mode.value());
        return this;
    }

    /**
     * Sets the rail ferries avoidance
     *
     * @param option Defines the rail ferries avoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setRailFerriesAvoidance(RouteAvoidance option) {
        optionsImpl.setRailFerriesAvoidance(option);
        return this;
    }

    /**
     * Sets information about the turn right avoidance
     *
     * @param rightTurnAvoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setRightTurnAvoidance(TurnAvoidance rightTurnAvoidance) {
        optionsImpl.setRightTurnAvoidance(rightTurnAvoidance);
        return this;
    }

    /**
     *
     * @param type Defines the route type.
     * @return A reference to this FTCRRouteOptions object
     * Sets a route type.
     */
    @HybridPlus
    public FTCRRouteOptions setRouteType(Type type) {
        optionsImpl.setRouteType(type);
        return this;
    }

    /**
     * Sets the speed of the given functional class for the given transport mode.
     *
     *
     * @param functionalClass The functional class
     * @param transportMode The transport mode
     * @param speed The speed
     *
     * @return A reference to this FTCRRouteOptions object
     */
    @HybridPlus
    public FTCRRouteOptions setSpeed(FunctionalClass functionalClass, int transportMode, int speed) {

        // Same mapping as getSpeed: CLASS_1 is sent as 0 and VC as 5.
        optionsImpl.setSpeed(functionalClass.value(), transportMode, speed);
        return this;
    }

    /**
     * Sets TimeType value which define whether the specified Time is to be used as departure or arrival time.
     *
     * @param time Specifies a departure or arrival time for the route.
     *
     * @param timeType The time type of the specified departure or arrival.
     *
     * @return A reference to this FTCRRouteOptions object
     */
    @HybridPlus
    public FTCRRouteOptions setTime(Date time, TimeType timeType) {
        optionsImpl.setTime(time, timeType);
        return this;
    }

    /**
     * Sets the toll roads avoidance
     *
     * @param option Defines the toll roads avoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setTollRoadsAvoidance(RouteAvoidance option) {
        optionsImpl.setTollRoadsAvoidance(option);
        return this;
    }

    /**
     * Sets a transport mode.
     */
    @HybridPlus
    public FTCRRouteOptions setTransportMode(TransportMode mode) {
        optionsImpl.setTransportMode(mode);
        return this;
    }

    /**
     * Sets the tunnels avoidance
     *
     * @param option Defines the tunnels avoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setTunnelsAvoidance(RouteAvoidance option) {
        optionsImpl.setTunnelsAvoidance(option);
        return this;
    }

    /**
     * Sets information about the turn U avoidance
     *
     * @param uTurnAvoidance
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setUTurnAvoidance(TurnAvoidance uTurnAvoidance) {
        optionsImpl.setUTurnAvoidance(uTurnAvoidance);
        return this;
    }

    /**
     * Defines whether the traffic data should be respected during route calculation.
     *
     * @param useTraffic true to respect traffic else false
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setUseTraffic(boolean useTraffic) {

        optionsImpl.setUseTraffic(useTraffic);
        return this;
    }

    /**
     * Sets a vehicle height.
     *
     * @param height The vehicle height
     *
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setVehicleHeight(float height) {
        optionsImpl.setVehicleHeight(height);
        return this;
    }

    /**
     * Sets a vehicle length.
     *
     * @param length The vehicle length
     *
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setVehicleLength(float length) {
        optionsImpl.setVehicleLength(length);
        return this;
    }

    /**
     * Sets a vehicle limited weight.
     *
     * @param weight The vehicle limited weight
     *
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setVehicleLimitedWeight(float weight) {
        optionsImpl.setVehicleLimitedWeight(weight);
        return this;
    }

    /**
     * Sets a vehicle weight per axle.
     *
     * @param weight The vehicle weight per axle
     *
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setVehicleWeightPerAxle(float weight) {
        optionsImpl.setVehicleWeightPerAxle(weight);
        return this;
    }

    /**
     * Sets a vehicle width.
     *
     * @param width The vehicle width
     *
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setVehicleWidth(float width) {
        optionsImpl.setVehicleWidth(width);
        return this;
    }

    /**
     * Sets waypoint restrictions parameters.
     *
     * @param waypointRestrictions Waypoint restrictions parameters
     *
     * @return A reference to this FTCRRouteOptions object
     *
     */
    @HybridPlus
    public FTCRRouteOptions setWaypointRestrictions(WaypointRestrictions waypointRestrictions) {
        optionsImpl.setWaypointRestrictions(waypointRestrictions);
        return this;
    }
}
