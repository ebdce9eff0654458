package com.here.android.mpa.ftcr;

import com.nokia.maps.FTCRRouteWarningImpl;
import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VersionCheckCallback;

/**
 * This class represents the FTCRRouteWarning.
 */

@HybridPlus
public class FTCRRouteWarning {
    /**
     * Every public accessor reads through this wrapper; it is set once in the constructor and
     * never reassigned.
     */
    private final FTCRRouteWarningImpl impl;

    static {
        // Registers the factory so the impl side can build public wrappers without the private
        // constructor being visible; it runs once, when this class is first initialized.
        FTCRRouteWarningImpl.setCreator(new VersionCheckCallback<FTCRRouteWarning, FTCRRouteWarningImpl>() {
            @Override
            public FTCRRouteWarning create(FTCRRouteWarningImpl impl) {
                // Wraps the given impl as is; there is no null check here, so a null impl would
                // give a wrapper whose accessors throw.
                return new FTCRRouteWarning(impl);
            }
        });
    }

    /**
     * FTCRRouteWarning category type
     */
    @HybridPlus
    public enum Category {
        /**
         * <p>GenericWarning</p>
         * <p>Either category code missing or unknown</p>
         */
        UNKNOWN(0),
        /**
         * <p>GenericWarning</p>
         * <p>Warning category code is available but don't match with public category IDs</p>
         */
        OTHER(1),
        /**
         * <p>SuspiciousUturnWarning</p>
         * <p>U-turn at this point cannot be guaranteed</p>
         */
        SUSPICIOUS_U_TURN(2),
        /**
         * <p>ForbiddenDrivingDirectionWarning</p>
         * <p>Driving direction at this point cannot be guaranteed</p>
         */
        FORBIDDEN_DRIVING_DIRECTION(3),
        /**
         * <p>ForbiddenAccessWarning</p>
         * <p>Driving in this area is currently forbidden</p>
         */
        FORBIDDEN_ACCESS(4),
        /**
         * <p>LeavingNoThroughTrafficZoneWarning</p>
         * <p>Leaving a no-through-traffic zone</p>
         */
        LEAVING_NO_THROUGH_TRAFFIC_ZONE(5),
        /**
         * <p>IllegalUTurnWarning</p>
         * <p>Illegal U-turn</p>
         */
        ILLEGAL_U_TURN(6),
        /**
         * <p>GateTraversalWarning</p>
         * <p>Driving in this area requires an allowance</p>
         */
        GATE_TRAVERSAL(7),
        /**
         * <p>IllegalTurnWarning</p>
         * <p>Illegal turn</p>
         */
        ILLEGAL_TURN(8),
        /**
         * <p>TollCostRouteLinkIdNotFoundInMapWarning</p>
         * <p>Route link IDs for toll cost contain ID(s) not exist in current map version</p>
         */
        TOLL_COST_ROUTE_LINK_ID_NOT_FOUND_IN_MAP(9),
        /**
         * <p>TollCostFerryLinksOnRouteWarning</p>
         * <p>Route link IDs for toll cost contain ferry link ID(s)</p>
         */
        TOLL_COST_FERRY_LINKS_ON_ROUTE(10),
        /**
         * <p>TollCostVehicleSpecParamMismatchWarning</p>
         * <p>Vehicle specification parameters not available or invalid/negative</p>
         */
        TOLL_COST_VEHICLE_SPEC_PARAM_MISMATCH(11),
        /**
         * <p>TollCostVehicleNearMatchWarning</p>
         * <p>Vehicle specification parameters could be matched only with
         * relaxed threshold and recalculation needed (request parameters no longer valid)</p>
         */
        TOLL_COST_VEHICLE_NEAR_MATCH(12),
        /**
         * <p>OptionalWaypointWarning</p>
         */
        OPTIONAL_WAY_POINT(13),
        /**
         * <p>DriverRestTimeTrafficAmbientWarning</p>
         * <p>Vehicle driver need to finish or starts rest in the middle of the traffic jam</p>
         */
        DRIVER_REST_TIME(14),
        /**
         * <p>IntermediateWaypointNoThroughTrafficWarning</p>
         */
        INTERMEDIATE_WAYPOINT_NO_THROUGH_TRAFFIC(15),
        /**
         * <p>WaitingForOpeningAtWayPointWarning</p>
         * <p>Vehicle has to wait for opening of stop location</p>
         */
        WAITING_FOR_OPENING_AT_WAY_POINT(16),
        /**
         * <p>StoppedDueToTimeoutWarning</p>
         * <p>Vehicle has to wait for exceeding of stop location's closing time</p>
         */
        STOPPED_DUE_TO_TIMEOUT(17),
        /**
         * <p>WaitingToGetLinkAccessWarning</p>
         * <p>Vehicle has to wait to enter a restricted link</p>
         */
        WAITING_TO_GET_LINK_ACCESS(18),
        /**
         * <p>RoadConstructionTraversalWarning</p>
         * <p>Route traverses a road construction</p>
         */
        ROAD_CONSTRUCTION_TRAVERSAL(19),
        /**
         * <p>ArrivingEarlierThanRequestedWarning</p>
         * <p>Vehicle arriving earlier than requested time</p>
         */
        ARRIVING_EARLIER_THAN_REQUESTED(20),
        /**
         * <p>DriverRestTimeViolatedWarning</p>
         * <p>User's driver rest time configuration violated</p>
         */
        DRIVER_REST_TIME_VIOLATED(21),
        /**
         * <p>DriverRestTimeTooLateWarning</p>
         * <p>Too close to a truck driver timetable limit</p>
         */
        DRIVER_REST_TIME_TOO_LATE(22),
        /**
         * <p>TollPassViolationWarning</p>
         * <p>Toll passes for the route are invalid but still routing is done</p>
         */
        TOLL_PASS_VIOLATION(23),
        /**
         * <p>EnvironmentalZoneViolationWarning</p>
         * <p>The route is going through an environmental zone barred for your vehicle type.</p>
         */
        ENVIRONMENTAL_ZONE_VIOLATION(24);

        /**
         * Numeric code matched by fromId; the ids run 0 to 24 and must stay unique, or fromId
         * returns the first match in declaration order.
         */
        private final int m_id;

        /**
         * Binds each constant to its numeric code.
         */
        Category(int id) {
            m_id = id;
        }

        /**
         * @exclude
         */
        @ExcludeFromDoc
        public static Category fromId(int id) {
            // Linear scan over all constants; with 25 entries this is cheap, but it allocates a
            // fresh values() array on each call.
            for (Category category : values()) {
                if (category.m_id == id) {
                    return category;
                }
            }

            // Any id with no matching constant, for example 25 or -1, maps to UNKNOWN rather than
            // throwing, so new codes degrade to the generic category.
            return UNKNOWN;
        }

    }

    /**
     * Get FTCRRouteWarning Category
     * @return Category for this FTCRRouteWarning
     */
    public Category getCategory() {
        // The category comes already resolved from the impl, not from a raw id.
        return impl.getCategory();
    }

    /**
     * Get FTCRRouteWarning duration
     * @return duration of this warning
     */
    public long getDuration() {
        // Returns the impl value unchanged; no unit conversion is done here.
        return impl.getDurationNative();
    }

    /**
     * Get iso country code
     * @return ISO country code of this warning
     */
    public String getIsoCountryCode() {
        return impl.getIsoCountryCodeNative();
    }

    /**
     * Get textual routing warning message
     * @return the message
     */
    public String getMessage() {
        return impl.getMessageNative();
    }

    /**
     * Get route link index
     * @return sequence number of the route link this warning is related to
     */
    public int getRouteLinkIndex() {
        // Returns a sequence number into the route's links, not a link ID.
        return impl.getRouteLinkSeqNumberNative();
    }

    /**
     * Get truck restriction category
     * @return truck restriction category
     */
    public int getTruckRestrictionCategoryCode() {
        // Returns a raw integer code; it is not mapped to an enum.
        return impl.getTruckRestrictionCategoryCodeNative();
    }

    /**
     * Private so that only the registered creator can make instances.
     */
    private FTCRRouteWarning(FTCRRouteWarningImpl impl) {
        this.impl = impl;
    }
}
