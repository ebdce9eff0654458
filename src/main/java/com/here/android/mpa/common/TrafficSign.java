package com.here.android.mpa.common;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.EnumSet;

/**
 * Reflects a traffic sign with detailed information.
 */
@HybridPlus
public final class TrafficSign {
    public final GeoCoordinate coordinate;
    public final int type;
    public final SubCategory subCategory;
    public final Category category;
    public final Location location;
    public final Direction direction;
    public final int subType;
    /**
     * Only the reference is final; the EnumSet itself can still be modified by callers.
     */
    public final EnumSet<TransportType> applicableForTransportTypes;
    public final WeatherAffects weatherAffects;
    public final String signValue;
    public final String duration;
    public final String preWarning;
    public final String validityTime;

    /**
     * Categories of traffic signs.
     */
    @HybridPlus
    public enum Category {
        /**
         * unknown category / not defined.
         */
        UNDEFINED(0),
        /**
         * related to the regulatory sign category.
         */
        REGULATORY_SIGN(1),
        /**
         * related to the informative sign category.
         */
        INFORMATIVE_SIGN(2),
        /**
         * related to the warning sign category.
         */
        WARNING_SIGN(3);

        /**
         * Each value equals the constant's ordinal; the native constructor indexes by ordinal, not
         * by this value.
         */
        private int value;

        private Category(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * The specific type of the traffic sign.
     * The set of possible values depends on the category of the traffic sign.
     */
    @HybridPlus
    public enum SubCategory {
        /**
         * unknown sub category / not defined.
         */
        UNDEFINED(0),
        /**
         * related to the priority sign sub category.
         */
        PRIORITY_SIGN(1);

        private int value;

        private SubCategory(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * The location of the sign in the view of the adjacent road.
     */
    @HybridPlus
    public enum Location {
        /**
         * unknown location / not defined.
         */
        UNDEFINED(0),
        /**
         * right of the road.
         */
        RIGHT(1),
        /**
         * left of the road.
         */
        LEFT(2),
        /**
         * above the road lanes.
         */
        OVERHEAD(3);

        private int value;

        private Location(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * The direction of traffic flow the sign pertains to, in relation to the tiling of the traffic
     * signs.
     */
    @HybridPlus
    public enum Direction {
        /**
         * unknown / not defined.
         */
        UNDEFINED(0),
        /**
         * applies in the direction of the tiling.
         */
        POSITIVE(1),
        /**
         * applies opposite to the direction of the tiling.
         */
        NEGATIVE(2),
        /**
         * applies to both driving directions - the sign is present in both directions.
         */
        BOTH(3);

        private int value;

        private Direction(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * types of transport to which the sign may apply.
     */
    @HybridPlus
    public enum TransportType {
        /**
         * unknown / not defined.
         *
         */
        NONE(0),
        /**
         * truck.
         */
        TRUCK(1),
        /**
         * heavy truck.
         */
        HEAVY_TRUCK(2),
        /**
         * a bus.
         */
        BUS(4),
        /**
         * car with trailer.
         */
        AUTO_TRAILER(8),
        /**
         * motor home.
         */
        MOTORHOME(16),
        /**
         * motorcycle.
         */
        MOTORCYCLE(32);

        /**
         * Values are powers of two from 1 to 32 and differ from the ordinals, so native code
         * passes these values rather than ordinals.
         */
        private int value;

        private TransportType(int value) {
            this.value = value;
        }

        /**
         * Matches one exact value; every other input, including 0, yields NONE.
         */
        static TransportType fromValue(int value) {
            switch (value) {
                case 1:
                    return TRUCK;
                case 2:
                    return HEAVY_TRUCK;
                case 4:
                    return BUS;
                case 8:
                    return AUTO_TRAILER;
                case 16:
                    return MOTORHOME;
                case 32:
                    return MOTORCYCLE;
                default:
                    return NONE;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * the weather conditions for which this traffic sign is valid.
     */
    @HybridPlus
    public enum WeatherAffects {
        /**
         * the sign is not only valid in specific weather conditions.
         */
        UNDEFINED(0),
        /**
         * the sign is valid in the rain.
         */
        RAIN(1),
        /**
         * the sign is valid when snowing.
         */
        SNOW(2),
        /**
         * the sign is valid in a fog event.
         */
        FOG(3);

        private int value;

        private WeatherAffects(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /*
     * Created from native code. The category, sub category, location, direction and
     * weather arguments are enum ordinals; transport types are given by their values.
     */
    @HybridPlusNative
    TrafficSign(GeoCoordinate coordinate, int type, int category, int subCategory, int location,
                int direction, int subType, int[] transportTypes, int weatherAffects,
                String signValue, String duration, String prewarning, String validityTime) {
        this.coordinate = coordinate;
        this.type = type;
        // The native side passes ordinals, so the declaration order of these enums must not
        // change; WARNING_SIGN, for example, is both value 3 and index 3. An ordinal outside the
        // array throws ArrayIndexOutOfBoundsException.
        this.category = Category.values()[category];
        this.subCategory = SubCategory.values()[subCategory];
        this.location = Location.values()[location];
        this.direction = Direction.values()[direction];
        this.subType = subType;
        // Transport types arrive as values rather than ordinals, so they go through fromValue; for
        // example 16 becomes MOTORHOME even though its ordinal is 5.
        EnumSet<TransportType> temp = EnumSet.noneOf(TransportType.class);
        int[] types = transportTypes;
        int count = transportTypes.length;

        for (int index = 0; index < count; ++index) {
            int t = types[index];
            // A combined mask such as 3 is not split and becomes NONE, repeated entries collapse
            // because the set holds each constant once, and an empty array leaves the set empty.
            temp.add(TransportType.fromValue(t));
        }

        this.applicableForTransportTypes = temp;
        // Resolved by ordinal like the other enums; FOG is value 3 at index 3.
        this.weatherAffects = WeatherAffects.values()[weatherAffects];
        this.signValue = signValue;
        this.duration = duration;
        this.preWarning = prewarning;
        this.validityTime = validityTime;
    }
}
