/*
 * Read-only wrapper around a lane-information implementation object, with each getter forwarding
 * to that object. Instances are built only through the callback registered in the static block,
 * because the constructor is private.
 */
package com.here.android.mpa.ftcr;

import com.nokia.maps.FTCRLaneInformationImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.u0_2;

import java.util.EnumSet;

@HybridPlus
public class FTCRLaneInformation {
    private final FTCRLaneInformationImpl impl;

    static {
        // Runs at class initialization and gives the implementation class a callback that wraps an
        // implementation object in a new public instance.
        FTCRLaneInformationImpl.a(new u0_2<FTCRLaneInformation, FTCRLaneInformationImpl>() {
            @Override
            public FTCRLaneInformation a(FTCRLaneInformationImpl impl) {
                return new FTCRLaneInformation(impl);
            }
        });
    }

    private FTCRLaneInformation(FTCRLaneInformationImpl impl) {
        this.impl = impl;
    }

    public EnumSet<FTCRLaneInformation.Direction> getDirections() {
        return this.impl.n();
    }

    public FTCRLaneInformation.Direction getMatchedDirection() {
        return this.impl.o();
    }

    public FTCRLaneInformation.RecommendationState getRecommendationState() {
        return this.impl.p();
    }

    @HybridPlus
    public enum Direction {
        /**
         * Values are distinct powers of two, e.g. RIGHT is 4 and LEFT is 64, so several directions
         * fit in one bit mask; UNDEFINED is 0 and sets no bit.
         */
        UNDEFINED(0),
        STRAIGHT(1),
        SLIGHTLY_RIGHT(2),
        RIGHT(4),
        SHARP_RIGHT(8),
        U_TURN_LEFT(16),
        SHARP_LEFT(32),
        LEFT(64),
        SLIGHTLY_LEFT(128),
        MERGE_RIGHT(256),
        MERGE_LEFT(512),
        MERGE_LANES(1024),
        U_TURN_RIGHT(2048),
        SECOND_RIGHT(4096),
        SECOND_LEFT(8192);

        private int m_val;

        private Direction(int value) {
            this.m_val = value;
        }

        public int value() {
            return this.m_val;
        }
    }

    @HybridPlus
    public enum RecommendationState {
        NOT_RECOMMENDED(0),
        RECOMMENDED(1);

        private int m_val;

        private RecommendationState(int value) {
            this.m_val = value;
        }

        public int value() {
            return this.m_val;
        }
    }
}
