/*
 * Public view of a maneuver backed by an implementation object. The getters read native values
 * through that object, and the raw action and direction ids it returns are turned into enum
 * constants by fromId. Instances come only from the creation callback the static block registers,
 * as the constructor is private. Unknown ids never throw; they map to INVALID.
 */
package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.FTCRManeuverImpl;
import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.u0_2;

import java.util.List;

@HybridPlus
public class FTCRManeuver {
    private final FTCRManeuverImpl impl;

    private FTCRManeuver(FTCRManeuverImpl impl) {
        this.impl = impl;
    }

    static {
        // Registered at class initialization so the implementation class can wrap its objects in
        // this type.
        FTCRManeuverImpl.a(new u0_2<FTCRManeuver, FTCRManeuverImpl>() {
            @Override
            public FTCRManeuver a(FTCRManeuverImpl impl) {
                return new FTCRManeuver(impl);
            }
        });
    }

    public Action getAction() {
        // The raw id is mapped by Action.fromId; e.g. 14 becomes RIGHT_TURN, and an id without a
        // constant becomes INVALID.
        return Action.fromId(this.impl.getActionNative());
    }

    public Direction getDirection() {
        return Direction.fromId(this.impl.getDirectionNative());
    }

    public String getInstruction() {
        return this.impl.getInstructionNative();
    }

    public List<FTCRLaneInformation> getLaneInformation() {
        return this.impl.n();
    }

    public long getLength() {
        return this.impl.getLengthNative();
    }

    public List<String> getNextRoadNames() {
        return this.impl.getNextRoadNamesNative();
    }

    public GeoCoordinate getPosition() {
        return this.impl.o();
    }

    public List<String> getRoadNames() {
        return this.impl.getRoadNamesNative();
    }

    public long getTravelTime() {
        return this.impl.getTravelTimeNative();
    }

    @HybridPlus
    public enum Direction {
        /**
         * Ids run from 0 to 11 with INVALID at 255, so ids 12 to 254 have no constant of their
         * own.
         */
        UNDEFINED(0),
        FORWARD(1),
        BEAR_RIGHT(2),
        LIGHT_RIGHT(3),
        RIGHT(4),
        HARD_RIGHT(5),
        U_TURN_RIGHT(6),
        BEAR_LEFT(7),
        LIGHT_LEFT(8),
        LEFT(9),
        HARD_LEFT(10),
        U_TURN_LEFT(11),
        INVALID(255);

        final int value;

        private Direction(int val) {
            this.value = val;
        }

        @ExcludeFromDoc
        public static Direction fromId(int idx) {
            Direction[] values = values();
            Direction[] all = values;
            int count = values.length;

            // Linear scan comparing each constant's stored value with idx. For example, idx 9
            // returns LEFT, idx 12 finds no match and falls through to INVALID, and idx 255
            // matches INVALID itself. values() builds a new array on every call.
            for (int i = 0; i < count; ++i) {
                Direction type = all[i];
                if (type.value == idx) {
                    return type;
                }
            }
            return INVALID;
        }
    }

    @HybridPlus
    public enum Action {
        /**
         * Ids are contiguous from 0 to 53 with INVALID at 255; left roundabout exits take 30 to 41
         * and right ones 42 to 53.
         */
        UNDEFINED(0),
        DEPART(1),
        DEPART_AIRPORT(2),
        ARRIVE(3),
        ARRIVE_AIRPORT(4),
        ARRIVE_LEFT(5),
        ARRIVE_RIGHT(6),
        LEFT_LOOP(7),
        LEFT_U_TURN(8),
        SHARP_LEFT_TURN(9),
        LEFT_TURN(10),
        SLIGHT_LEFT_TURN(11),
        CONTINUE_ON(12),
        SLIGHT_RIGHT_TURN(13),
        RIGHT_TURN(14),
        SHARP_RIGHT_TURN(15),
        RIGHT_U_TURN(16),
        RIGHT_LOOP(17),
        LEFT_EXIT(18),
        RIGHT_EXIT(19),
        LEFT_RAMP(20),
        RIGHT_RAMP(21),
        LEFT_FORK(22),
        MIDDLE_FORK(23),
        RIGHT_FORK(24),
        LEFT_MERGE(25),
        RIGHT_MERGE(26),
        NAME_CHANGE(27),
        TRAFFIC_CIRCLE(28),
        FERRY(29),
        LEFT_ROUNDABOUT_EXIT_1(30),
        LEFT_ROUNDABOUT_EXIT_2(31),
        LEFT_ROUNDABOUT_EXIT_3(32),
        LEFT_ROUNDABOUT_EXIT_4(33),
        LEFT_ROUNDABOUT_EXIT_5(34),
        LEFT_ROUNDABOUT_EXIT_6(35),
        LEFT_ROUNDABOUT_EXIT_7(36),
        LEFT_ROUNDABOUT_EXIT_8(37),
        LEFT_ROUNDABOUT_EXIT_9(38),
        LEFT_ROUNDABOUT_EXIT_10(39),
        LEFT_ROUNDABOUT_EXIT_11(40),
        LEFT_ROUNDABOUT_EXIT_12(41),
        RIGHT_ROUNDABOUT_EXIT_1(42),
        RIGHT_ROUNDABOUT_EXIT_2(43),
        RIGHT_ROUNDABOUT_EXIT_3(44),
        RIGHT_ROUNDABOUT_EXIT_4(45),
        RIGHT_ROUNDABOUT_EXIT_5(46),
        RIGHT_ROUNDABOUT_EXIT_6(47),
        RIGHT_ROUNDABOUT_EXIT_7(48),
        RIGHT_ROUNDABOUT_EXIT_8(49),
        RIGHT_ROUNDABOUT_EXIT_9(50),
        RIGHT_ROUNDABOUT_EXIT_10(51),
        RIGHT_ROUNDABOUT_EXIT_11(52),
        RIGHT_ROUNDABOUT_EXIT_12(53),
        INVALID(255);

        final int value;

        private Action(int val) {
            this.value = val;
        }

        @ExcludeFromDoc
        public static Action fromId(int idx) {
            Action[] values = values();
            Action[] all = values;
            int count = values.length;

            // Same scan as Direction.fromId: idx 29 returns FERRY and idx 54 falls through to
            // INVALID.
            for (int i = 0; i < count; ++i) {
                Action type = all[i];
                if (type.value == idx) {
                    return type;
                }
            }
            return INVALID;
        }

        @ExcludeFromDoc
        public int value() {
            // All ids are distinct, so fromId(a.value()) returns a for every constant.
            return this.value;
        }
    }
}
